/*
 * The contract for a DOM view, whose one getter returns the document view that owns it.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.views;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * DOMNoInterfaceObjectAttribute means no named interface object is declared for this type. Its
 * getter is exposed under the name document, not getDocumentView.
 */
@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public interface IAbstractView
{
    /**
     * The source {@link DocumentView} of which this is an {@link AbstractView}.
     */
    @DOMNameAttribute(name = "document")
    IDocumentView getDocumentView();
}
