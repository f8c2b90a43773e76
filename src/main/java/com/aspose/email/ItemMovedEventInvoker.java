/*
 * Fans one item-moved notification out to every handler the wrapped event lists, passing each one
 * the same sender and arguments.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises a folder's item-moved event to every subscribed handler. */
class ItemMovedEventInvoker extends ItemMovedEventHandler
{
	private final n<ItemMovedEventHandler> event;

	ItemMovedEventInvoker(n<ItemMovedEventHandler> event)
	{
		this.event = event;
	}

	@Override
	public void invoke(Object sender, ItemMovedEventArgs e)
	{
		// Handlers are called one after another; an exception from one stops the handlers after
		// it.
		for (ItemMovedEventHandler handler : event.getHandlers())
			handler.invoke(sender, e);
	}
}
