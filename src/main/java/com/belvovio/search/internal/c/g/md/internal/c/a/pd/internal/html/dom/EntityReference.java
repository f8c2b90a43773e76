/*
 * Represents a reference to a named entity as a DOM node of type 5. Its node name is the entity
 * name as returned by the document's name table.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "EntityReference")
public class EntityReference extends Node {
	private final String name;

	public EntityReference(String name, lk doc) {
		super(doc);
		this.name = nodeDocument.getNameTable().lI(name);
	}

	@Override
	public String getNodeName() {
		return name;
	}

	@Override
	public int getNodeType() {
		// 5 is the DOM ENTITY_REFERENCE_NODE type.
		return 5;
	}
}
