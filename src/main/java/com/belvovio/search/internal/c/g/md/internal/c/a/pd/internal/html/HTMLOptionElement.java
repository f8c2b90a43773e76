/*
 * Represents an option whose selected state is kept in a field apart from the selected attribute,
 * which backs defaultSelected instead. The field is filled from the attribute on first use by
 * getSelected or setDefaultSelected, and attribute changes no longer affect it after that.
 * setSelected writes the field directly. The other properties read or write attributes.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.Strings;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLOptionElement")
public class HTMLOptionElement
		extends HTMLElement {

	public HTMLOptionElement(ElementName name, Document doc) {
		super(name, doc);
	}

	@DOMNullableAttribute
	@DOMNameAttribute(name = "form")
	public HTMLFormElement getForm() {
		// Searches the ancestors on every call; unlike the object element, nothing is cached here.
		return getParentOfType(HTMLFormElement.class);
	}

	@DOMNameAttribute(name = "defaultSelected")
	public boolean getDefaultSelected() {
		return hasAttribute("selected");
	}

	@DOMNameAttribute(name = "defaultSelected")
	public void setDefaultSelected(boolean value) {
		// Snapshots the current default into the selected field before the attribute changes, so
		// toggling defaultSelected does not alter a selected state already captured. Example: with
		// the selected attribute present and no earlier access, setDefaultSelected(false) records
		// selected as true and then removes the attribute.
		initSelectedAttribute();
		toggleAttribute("selected", value);
	}

	/**
	 * Set once the selected field holds a captured or assigned value; until then the field is not
	 * read.
	 */
	private boolean selectedAccessed;
	private boolean selected;

	private void initSelectedAttribute() {
		if (selectedAccessed) return;
		selected = getDefaultSelected();
		selectedAccessed = true;
	}

	@DOMNameAttribute(name = "text")
	public String getText() {
		return getTextContent();
	}

	@DOMNameAttribute(name = "index")
	public int getIndex() {
		return 0;
	}

	@DOMNameAttribute(name = "disabled")
	public boolean getDisabled() {
		return hasAttribute("disabled");
	}

	@DOMNameAttribute(name = "disabled")
	public void setDisabled(boolean value) {
		toggleAttribute("disabled", value);
	}

	@DOMNameAttribute(name = "label")
	public String getLabel() {
		return getAttributeOrDefault("label", Strings.Empty);
	}

	@DOMNameAttribute(name = "label")
	public void setLabel(String value) {
		setAttribute("label", value);
	}

	@DOMNameAttribute(name = "selected")
	public boolean getSelected() {
		initSelectedAttribute();
		return selected;
	}

	@DOMNameAttribute(name = "selected")
	public void setSelected(boolean value) {
		// Marking the field initialized stops a later getSelected from overwriting this value from
		// the attribute.
		selected = value;
		selectedAccessed = true;
	}

	@DOMNameAttribute(name = "value")
	public String getValue() {
		return getAttributeOrDefault("value", Strings.Empty);
	}

	@DOMNameAttribute(name = "value")
	public void setValue(String value) {
		setAttribute("value", value);
	}

}
