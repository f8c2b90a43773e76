/*
 * Declares the document-side createEvent operation, published under the DOM name createEvent
 * without its own interface object.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNoInterfaceObjectAttribute;

@DOMNoInterfaceObjectAttribute
public interface IDocumentEvent {
    @DOMNameAttribute(name = "createEvent")
    Event createEvent(String eventType);
}
