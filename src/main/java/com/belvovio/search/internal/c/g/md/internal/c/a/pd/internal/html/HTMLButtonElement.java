/*
 * Button element whose properties, apart from form, are read from and written to element
 * attributes. disabled is presence-based: the getter checks hasAttribute and the setter calls
 * toggleAttribute with the flag. form is found by walking up to the nearest HTMLFormElement
 * ancestor with getParentOfType, and the result is cached in a field.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLButtonElement")
public class HTMLButtonElement extends HTMLElement {
    /**
     * Cache for getForm; it stays null until an ancestor form has been found.
     */
    private HTMLFormElement form = null;

    public HTMLButtonElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNullableAttribute
    @DOMNameAttribute(name = "form")
    public HTMLFormElement getForm() {
        // A null lookup result is not cached, so the search repeats on each call until a form is
        // found; once the field is set, it is returned as is even if the button is later moved.
        if (form == null) {
            form = getParentOfType(HTMLFormElement.class);
        }
        return form;
    }

    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() { return getAttributeOrDefault("accesskey", NullValue.EMPTY); }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) { setAttribute("accesskey", value); }

    /**
     * Presence test only, so any value of the attribute counts as disabled.
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() { return hasAttribute("disabled"); }

    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) { toggleAttribute("disabled", value); }

    @DOMNameAttribute(name = "name")
    public String getName() { return getAttributeOrDefault("name", NullValue.EMPTY); }

    @DOMNameAttribute(name = "name")
    public void setName(String value) { setAttribute("name", value); }

    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() { return getAttributeOrDefault("tabindex", 0); }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) { setAttribute("tabindex", value); }

    @DOMNameAttribute(name = "type")
    public String getType() { return getAttributeOrDefault("type", NullValue.EMPTY); }

    @DOMNameAttribute(name = "type")
    public void setType(String value) { setAttribute("type", value); }

    @DOMNameAttribute(name = "value")
    public String getValue() { return getAttributeOrDefault("value", NullValue.EMPTY); }

    @DOMNameAttribute(name = "value")
    public void setValue(String value) { setAttribute("value", value); }
}
