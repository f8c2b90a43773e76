/*
 * Represents a table column element whose properties all read and write attributes directly and
 * keep no cached state. String properties fall back to NullValue.NULL_STRING when the attribute is
 * absent, and span falls back to 1.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLTableColElement")
public class HTMLTableColElement extends HTMLElement {
    public HTMLTableColElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return this.getAttributeOrDefault("align", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        this.setAttribute("align", value);
    }

    @DOMNameAttribute(name = "ch")
    public String getCh() {
        // ch and chOff read the char and charoff attributes, not attributes named after the
        // properties.
        return this.getAttributeOrDefault("char", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "ch")
    public void setCh(String value) {
        this.setAttribute("char", value);
    }

    @DOMNameAttribute(name = "chOff")
    public String getChOff() {
        return this.getAttributeOrDefault("charoff", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "chOff")
    public void setChOff(String value) {
        this.setAttribute("charoff", value);
    }

    @DOMNameAttribute(name = "span")
    public int getSpan() {
        // With no span attribute, the column counts as one column wide.
        return this.getAttributeOrDefault("span", 1);
    }

    @DOMNameAttribute(name = "span")
    public void setSpan(int value) {
        // The value is written without checks, so a zero or negative span is stored as given.
        this.setAttribute("span", value);
    }

    @DOMNameAttribute(name = "vAlign")
    public String getVAlign() {
        // vAlign maps to the lowercase valign attribute, and width is read back as the stored
        // string without parsing.
        return this.getAttributeOrDefault("valign", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "vAlign")
    public void setVAlign(String value) {
        this.setAttribute("valign", value);
    }

    @DOMNameAttribute(name = "width")
    public String getWidth() {
        return this.getAttributeOrDefault("width", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(String value) {
        this.setAttribute("width", value);
    }
}
