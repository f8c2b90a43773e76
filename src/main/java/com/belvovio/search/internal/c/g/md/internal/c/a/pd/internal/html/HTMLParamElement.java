/*
 * Exposes a param element's name, type, value and valueType attributes as DOM string properties.
 * Each is read with Strings.Empty as the fallback and written through setAttribute.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLParamElement")
public class HTMLParamElement
		extends HTMLElement {

	public HTMLParamElement(ElementName name, Document doc) {
		super(name, doc);
	}

	@DOMNameAttribute(name = "name")
	public String getName() {
		// This name is the param's name attribute, unrelated to the ElementName passed to the
		// constructor.
		return getAttributeOrDefault("name", Strings.Empty);
	}

	@DOMNameAttribute(name = "name")
	public void setName(String value) {
		setAttribute("name", value);
	}

	@DOMNameAttribute(name = "type")
	public String getType() {
		return getAttributeOrDefault("type", Strings.Empty);
	}

	@DOMNameAttribute(name = "type")
	public void setType(String value) {
		setAttribute("type", value);
	}

	@DOMNameAttribute(name = "value")
	public String getValue() {
		return getAttributeOrDefault("value", Strings.Empty);
	}

	@DOMNameAttribute(name = "value")
	public void setValue(String value) {
		setAttribute("value", value);
	}

	@DOMNameAttribute(name = "valueType")
	public String getValueType() {
		// The DOM name valueType maps to the lowercase attribute valuetype; the getter and setter
		// must use the same spelling, or they would address different attributes.
		return getAttributeOrDefault("valuetype", Strings.Empty);
	}

	@DOMNameAttribute(name = "valueType")
	public void setValueType(String value) {
		setAttribute("valuetype", value);
	}

}
