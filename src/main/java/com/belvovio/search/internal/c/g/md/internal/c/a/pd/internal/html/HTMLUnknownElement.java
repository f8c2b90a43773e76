package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 Implements W3C DOM HTMLUnknownElement interface
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLUnknownElement")
public class HTMLUnknownElement extends HTMLElement
{
	/**
	 * Initalizes a new instance of <see cref="HTMLUnknownElement"/>.
	 *  @param name Element name
	 * @param doc Owner document
	 */
	public HTMLUnknownElement (ElementName name, Document doc)
	{
		// Adds no members. The only difference from HTMLElement is the DOM name given by its
		// annotations.
		super(name, doc);
	}
}
