/*
 * Declares the callback contract for event listeners: an implementation receives each Event handed
 * to handleEvent, exposed under the DOM names shown.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "EventListener")
public interface IEventListener
{
	@DOMNameAttribute(name = "handleEvent")
	void handleEvent(Event event);
}
