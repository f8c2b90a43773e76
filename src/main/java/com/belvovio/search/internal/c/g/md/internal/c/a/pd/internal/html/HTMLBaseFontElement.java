/*
 * Basefont element with color and face as string properties and size as an integer property, each
 * mapped to the attribute of the same name through getAttributeOrDefault and setAttribute.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLBaseFontElement")
public class HTMLBaseFontElement extends HTMLElement {
    public HTMLBaseFontElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "color")
    public String getColor() { return getAttributeOrDefault("color", NullValue.EMPTY); }

    @DOMNameAttribute(name = "color")
    public void setColor(String value) { setAttribute("color", value); }

    @DOMNameAttribute(name = "face")
    public String getFace() { return getAttributeOrDefault("face", NullValue.EMPTY); }

    @DOMNameAttribute(name = "face")
    public void setFace(String value) { setAttribute("face", value); }

    /**
     * Size is read as an int with a default of 0, so a missing size attribute yields 0; color and
     * face stay strings and are not parsed.
     */
    @DOMNameAttribute(name = "size")
    public int getSize() { return getAttributeOrDefault("size", 0); }

    @DOMNameAttribute(name = "size")
    public void setSize(int value) { setAttribute("size", value); }
}
