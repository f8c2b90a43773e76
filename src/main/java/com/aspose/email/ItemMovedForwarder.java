/*
 * Relays an item-moved notification from the storage to each handler that the wrapped event
 * returns, with the sender and arguments unchanged.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises a personal storage's item-moved event to every subscribed handler. */
class ItemMovedForwarder extends ItemMovedEventHandler
{
	private final n<ItemMovedEventHandler> event;

	ItemMovedForwarder(n<ItemMovedEventHandler> event)
	{
		this.event = event;
	}

	@Override
	public void invoke(Object sender, ItemMovedEventArgs e)
	{
		// An exception thrown by a handler ends the loop, so any later handlers are not called.
		for (ItemMovedEventHandler handler : event.getHandlers())
			handler.invoke(sender, e);
	}
}
