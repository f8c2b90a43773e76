/*
 * Forwards one message-added notification to each handler registered on the wrapped event, in the
 * order getHandlers returns them.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises a folder's message-added event to every subscribed handler. */
class MessageAddedEventInvoker extends MessageAddedEventHandler
{
	private final n<MessageAddedEventHandler> event;

	MessageAddedEventInvoker(n<MessageAddedEventHandler> event)
	{
		this.event = event;
	}

	@Override
	public void onMessageAdded(Object sender, MessageAddedEventArgs e)
	{
		// A handler that throws ends the loop, so the handlers after it are not called.
		for (MessageAddedEventHandler handler : event.getHandlers())
			handler.onMessageAdded(sender, e);
	}
}
