/*
 * Keeps a thread-shared list of handlers. Subscribing appends and unsubscribing removes the newest
 * match, and raisers iterate over a copy.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s;

import java.util.ArrayList;
import java.util.List;

/**
 * Event source: holds the handlers subscribed to an event, in subscription order; the event's
 * raiser calls each of {@link #getHandlers()}.
 */
public class n<T>
{
	private final List<T> handlers = new ArrayList<T>();

	public n()
	{
	}

	/** Subscribes handler (null is ignored). */
	public void b(T handler)
	{
		if (handler == null)
		{
			return;
		}
		// Every access locks the list, so subscriptions from several threads cannot corrupt it.
		synchronized (handlers)
		{
			handlers.add(handler);
		}
	}

	/** Unsubscribes the last subscription of handler (same instance, or a delegate with the same id). */
	public void c(T handler)
	{
		if (handler == null)
		{
			return;
		}
		synchronized (handlers)
		{
			// Searches from the end, so a handler subscribed twice loses only its latest
			// subscription.
			for (int k = handlers.size() - 1; k >= 0; k--)
			{
				T h = handlers.get(k);
				// Also matches a different delegate object with the same non-empty id, through
				// v.sameHandler.
				if (h == handler || (h instanceof v && ((v) h).sameHandler(handler)))
				{
					handlers.remove(k);
					return;
				}
			}
		}
	}

	public void addHandler(T handler)
	{
		b(handler);
	}

	public void removeHandler(T handler)
	{
		c(handler);
	}

	/** A snapshot of the subscribed handlers, first subscribed first. */
	public List<T> getHandlers()
	{
		synchronized (handlers)
		{
			// Returns a copy, so a raiser can call handlers that subscribe or unsubscribe during
			// the loop.
			return new ArrayList<T>(handlers);
		}
	}
}
