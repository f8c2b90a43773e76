/*
 * Forwards each invoke call to every handler that source.getHandlers() returns, passing the same
 * sender and arguments.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises an EmailValidator's syntax validating event: hands the call on to every handler of its event source. */
final class SyntaxValidatingDispatcher extends SyntaxValidatingEventHandler
{
	private final n<SyntaxValidatingEventHandler> source;

	SyntaxValidatingDispatcher(n<SyntaxValidatingEventHandler> source)
	{
		this.source = source;
	}

	@Override
	public void invoke(Object sender, SyntaxValidatingEventArgs e)
	{
		// Handlers run in the order getHandlers yields them; a handler that throws stops the rest.
		for (SyntaxValidatingEventHandler handler : source.getHandlers())
			handler.invoke(sender, e);
	}
}
