/*
 * Exposes a paragraph's align attribute as a DOM string property. Reads fall back to Strings.Empty
 * when the attribute is absent, and writes go straight to setAttribute, with no validation of the
 * alignment value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLParagraphElement")
public class HTMLParagraphElement
		extends HTMLElement {

	public HTMLParagraphElement(ElementName name, Document doc) {
		super(name, doc);
	}

	@DOMNameAttribute(name = "align")
	public String getAlign() {
		return getAttributeOrDefault("align", Strings.Empty);
	}

	@DOMNameAttribute(name = "align")
	public void setAlign(String value) {
		setAttribute("align", value);
	}

}
