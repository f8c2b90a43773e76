package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;

/// <summary>
/// Represents an HTMLDataListElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDataListElement")
public class HTMLDataListElement extends HTMLElement {

    /**
     * The collection is created once, rooted at this element and filtered to OPTION tag names.
     * getOptions always returns this same object.
     */
    private ElementCollection _option = new ElementCollection(this, new TagNameFilter("OPTION"));

    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLDataListElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLDataListElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /// <summary>
    /// Gets the options.
    /// </summary>
    /// <value>
    /// The options.
    /// </value>
    @DOMNameAttribute(name = "options")
    public HTMLCollection getOptions() {
        // The same collection instance is returned on every call.
        return _option;
    }
}
