/*
 * Exposes the compact attribute of a directory list element as a boolean DOM property, with the
 * element's attributes as the only state.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

/// <summary>
/// Represents an HTMLDirectoryElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDirectoryElement")
public class HTMLDirectoryElement extends HTMLElement {
    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLDirectoryElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLDirectoryElement(ElementName name, Document doc) {
        super(name, doc);
    }

    @DOMNameAttribute(name = "compact")
    public boolean getCompact() {
        // An absent compact attribute reads as false. Nothing is cached, so a change made through
        // setAttribute elsewhere shows up on the next call.
        return getAttributeOrDefault("compact", false);
    }

    @DOMNameAttribute(name = "compact")
    public void setCompact(boolean value) {
        // Delegates to the boolean setAttribute overload, which decides how the flag is written
        // into the attribute.
        setAttribute("compact", value);
    }
}
