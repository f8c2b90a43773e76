/*
 * Forwards each storage-processed notification to every handler that event.getHandlers returns, in
 * that order.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises a personal storage's storage-processed event to every subscribed handler. */
class StorageProcessedForwarder extends StorageProcessedEventHandler
{
	private final n<StorageProcessedEventHandler> event;

	StorageProcessedForwarder(n<StorageProcessedEventHandler> event)
	{
		this.event = event;
	}

	@Override
	public void invoke(Object sender, StorageProcessedEventArgs e)
	{
		// Sender and arguments reach each handler unchanged; an exception from one handler stops
		// the rest.
		for (StorageProcessedEventHandler handler : event.getHandlers())
			handler.invoke(sender, e);
	}
}
