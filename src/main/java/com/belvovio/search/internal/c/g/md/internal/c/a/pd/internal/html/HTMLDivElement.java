/*
 * Exposes the align attribute of a div element as a string DOM property, reading and writing the
 * attribute directly with no check of its value.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/// <summary>
/// Represents an HTMLDivElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDivElement")
public class HTMLDivElement extends HTMLElement {
    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLDivElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLDivElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() {
        // An absent align attribute reads as NullValue.EMPTY, and a present one is returned
        // exactly as stored, with no case folding or validation.
        return getAttributeOrDefault("align", NullValue.EMPTY);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        // Any string is stored as given, so getAlign afterwards returns exactly what was set here.
        setAttribute("align", value);
    }
}
