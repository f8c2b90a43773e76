/*
 * Element class for address tags that adds nothing to HTMLElement beyond its constructor; the two
 * annotations register it as a DOM object under the name HTMLAddressElement.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLAddressElement")
public class HTMLAddressElement extends HTMLElement {
	public HTMLAddressElement(ElementName name, Document doc) {
		super(name, doc);
	}
}
