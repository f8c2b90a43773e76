/*
 * Fans one raise call out to every handler the source holds, in the order the source returns them.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises an EmailValidator's domain validating event: hands the call on to every handler of its event source. */
final class DomainValidatingDispatcher extends DomainValidatingEventHandler
{
	private final n<DomainValidatingEventHandler> source;

	DomainValidatingDispatcher(n<DomainValidatingEventHandler> source)
	{
		this.source = source;
	}

	@Override
	public void raise(Object sender, DomainValidatingEventArgs args)
	{
		// The same sender and args go to each handler; an exception from one handler stops the
		// rest.
		for (DomainValidatingEventHandler handler : source.getHandlers())
			handler.raise(sender, args);
	}
}
