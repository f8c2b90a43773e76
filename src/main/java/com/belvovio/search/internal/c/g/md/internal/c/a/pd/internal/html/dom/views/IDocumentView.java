package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.views;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

/**
 * A {@link DocumentView} is a view of a document. In a graphical user
 * interface, this may be the view surface itself (the document window or frame
 * of an associated user agent).
 */
@DOMObjectAttribute()
@DOMNoInterfaceObjectAttribute()
public interface IDocumentView extends IAbstractView
{
    /**
     * The default {@link AbstractView} for this {@link DocumentView}.
     */
    @DOMNameAttribute(name = "defaultView")
    IAbstractView getDefaultView();
}
