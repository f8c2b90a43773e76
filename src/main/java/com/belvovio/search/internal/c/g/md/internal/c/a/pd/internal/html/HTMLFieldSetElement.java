package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.ElementName;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.Document;

/// <summary>
/// Represents an HTMLFieldSetElement
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFieldSetElement")
public class HTMLFieldSetElement extends HTMLElement {
    /**
     * The owning form is cached after the first successful ancestor lookup. It is not recomputed
     * if the element later moves.
     */
    private HTMLFormElement form;

    /// <summary>
    /// Initializes a new instance of the <see cref="HTMLFieldSetElement" /> class.
    /// </summary>
    /// <param name="name">The name.</param>
    /// <param name="doc">The document.</param>
    public HTMLFieldSetElement(ElementName name, Document doc) {
        super(name, doc);
    }

    /// <summary>
    /// Gets the form.
    /// </summary>
    /// <value>
    /// The form.
    /// </value>
    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // A null result is not cached, so the ancestor search runs again on each call until a form
        // ancestor exists.
        if (form == null) {
            form = getParentOfType(HTMLFormElement.class);
        }
        return form;
    }
}
