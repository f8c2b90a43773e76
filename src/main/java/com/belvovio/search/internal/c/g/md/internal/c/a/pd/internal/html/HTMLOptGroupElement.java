/*
 * Exposes an option group's disabled flag and label as DOM properties backed directly by
 * attributes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOptGroupElement")
public class HTMLOptGroupElement
		extends HTMLElement {

	public HTMLOptGroupElement(ElementName name, Document doc) {
		super(name, doc);
	}

	@DOMNameAttribute(name = "disabled")
	public boolean getDisabled() {
		// True when the disabled attribute is present with any value; setDisabled adds it for true
		// and removes it for false.
		return hasAttribute("disabled");
	}

	@DOMNameAttribute(name = "disabled")
	public void setDisabled(boolean value) {
		toggleAttribute("disabled", value);
	}

	@DOMNameAttribute(name = "label")
	public String getLabel() {
		// Reads the label attribute, with Strings.Empty as the fallback when it is absent.
		return getAttributeOrDefault("label", Strings.Empty);
	}

	@DOMNameAttribute(name = "label")
	public void setLabel(String value) {
		setAttribute("label", value);
	}

}
