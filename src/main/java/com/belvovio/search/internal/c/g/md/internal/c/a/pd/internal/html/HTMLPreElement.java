/*
 * Exposes a pre element's width attribute as an integer DOM property. Reads fall back to 0 when
 * the attribute is absent, and writes pass the integer on to setAttribute.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLPreElement")
public class HTMLPreElement
		extends HTMLElement {

	public HTMLPreElement(ElementName name, Document doc) {
		super(name, doc);
	}

	@DOMNameAttribute(name = "width")
	public int getWidth() {
		return getAttributeOrDefault("width", 0);
	}

	@DOMNameAttribute(name = "width")
	public void setWidth(int value) {
		setAttribute("width", value);
	}

}
