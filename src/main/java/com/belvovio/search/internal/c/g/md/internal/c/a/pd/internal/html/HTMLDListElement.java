/*
 * Exposes a description list's compact attribute to the DOM as a boolean property, read and
 * written straight through the element's attribute storage.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

/// <summary>
/// Represents an HTMLDListElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDListElement")
public class HTMLDListElement extends HTMLElement {
    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLDListElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLDListElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "compact")
    public boolean getCompact() {
        // Returns false when the compact attribute is absent. No field caches it, so each call
        // sees the current attribute.
        return getAttributeOrDefault("compact", false);
    }

    @DOMNameAttribute(name = "compact")
    public void setCompact(boolean value) {
        // Writes through the boolean overload of setAttribute; how true and false are stored is
        // left to that overload.
        setAttribute("compact", value);
    }
}
