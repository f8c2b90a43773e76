/*
 * Exposes a quote element's cite attribute as a DOM string property. It is read with Strings.Empty
 * as the fallback when absent and written through setAttribute, with no URL resolution of the
 * value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLQuoteElement")
public class HTMLQuoteElement
		extends HTMLElement {

	public HTMLQuoteElement(ElementName name, Document doc) {
		super(name, doc);
	}

	@DOMNameAttribute(name = "cite")
	public String getCite() {
		return getAttributeOrDefault("cite", Strings.Empty);
	}

	@DOMNameAttribute(name = "cite")
	public void setCite(String value) {
		setAttribute("cite", value);
	}

}
