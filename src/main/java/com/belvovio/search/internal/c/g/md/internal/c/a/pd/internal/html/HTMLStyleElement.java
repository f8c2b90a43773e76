/*
 * Represents a style element whose disabled state is held in a Java field rather than an
 * attribute. Media and type read and write attributes and return NullValue.NULL_STRING when these
 * are absent. The parsed stylesheet is kept in a single field: setStyleSheet writes it, and both
 * getSheet and getStyleSheet return it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.stylesheets.CssStyleSheet;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.styling.IStyleSheetHolder;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLStyleElement")
public class HTMLStyleElement extends HTMLElement implements ILinkStyle, IStyleSheetHolder {
    /**
     * Stays null until setStyleSheet is called; both sheet getters then return this same object.
     */
    private CssStyleSheet styleSheet;
    private boolean disabled;

    public HTMLStyleElement(ElementName name, Document doc) {
        super(name, doc);
        // Sets the field explicitly to false; getDisabled reads only this field and no attribute.
        this.setDisabled(false);
    }

    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        return disabled;
    }

    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        disabled = value;
    }

    @DOMNameAttribute(name = "media")
    public String getMedia() {
        return this.getAttributeOrDefault("media", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "media")
    public void setMedia(String value) {
        this.setAttribute("media", value);
    }

    @DOMNameAttribute(name = "type")
    public String getType() {
        return this.getAttributeOrDefault("type", NullValue.NULL_STRING);
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        this.setAttribute("type", value);
    }

    @Override
    public IStyleSheet getSheet() {
        // Exposes the stored sheet under the IStyleSheet type; it is the same object getStyleSheet
        // returns.
        return styleSheet;
    }

    @Override
    public CssStyleSheet getStyleSheet() {
        return styleSheet;
    }

    @Override
    public void setStyleSheet(CssStyleSheet value) {
        styleSheet = value;
    }
}
