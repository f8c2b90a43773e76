/*
 * Maps the color, face and size attributes of a font element to string DOM properties. Each getter
 * reads its attribute with a fallback and each setter writes the value back unchanged, so the
 * attributes are the only state.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/// <summary>
/// Represents an HTMLFontElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFontElement")
public class HTMLFontElement extends HTMLElement {
    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLFontElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLFontElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "color")
    public String getColor() {
        // Absent color reads as NullValue.EMPTY; the value is not parsed or checked as a colour.
        return getAttributeOrDefault("color", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "color")
    public void setColor(String value) {
        setAttribute("color", value);
    }

    @DOMNameAttribute(name = "face")
    public String getFace() {
        // Absent face reads as NullValue.EMPTY, and a font list such as "Arial, serif" comes back
        // as one unsplit string.
        return getAttributeOrDefault("face", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "face")
    public void setFace(String value) {
        setAttribute("face", value);
    }

    @DOMNameAttribute(name = "size")
    public String getSize() {
        // Size falls back to the string "3", not a number, to match the property's string type. A
        // stored value such as "+1" is returned as written.
        return getAttributeOrDefault("size", "3");
    }

    @DOMNameAttribute(name = "size")
    public void setSize(String value) {
        setAttribute("size", value);
    }
}
