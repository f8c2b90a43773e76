/*
 * Base element exposing href and target as pass-through accessors over the attributes of the same
 * names. The getters return NullValue.EMPTY when an attribute is missing, and the setters write
 * through setAttribute.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLBaseElement")
public class HTMLBaseElement extends HTMLElement {
    public HTMLBaseElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /**
     * Returns the href text exactly as read from the attribute; this method does no URL handling
     * of its own.
     */
    @DOMNameAttribute(name = "href")
    public String getHref() { return getAttributeOrDefault("href", NullValue.EMPTY); }

    @DOMNameAttribute(name = "href")
    public void setHref(String value) { setAttribute("href", value); }

    @DOMNameAttribute(name = "target")
    public String getTarget() { return getAttributeOrDefault("target", NullValue.EMPTY); }

    @DOMNameAttribute(name = "target")
    public void setTarget(String value) { setAttribute("target", value); }
}
