/*
 * Forwards one validating event to each handler the source lists, passing the same sender and
 * arguments; an exception from one handler stops the handlers after it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.n;

/** Raises an EmailValidator's mail server validating event: hands the call on to every handler of its event source. */
final class MailServerValidatingDispatcher extends MailServerValidatingEventHandler
{
	private final n<MailServerValidatingEventHandler> source;

	MailServerValidatingDispatcher(n<MailServerValidatingEventHandler> source)
	{
		this.source = source;
	}

	@Override
	public void onValidating(Object sender, MailServerValidatingEventArgs e)
	{
		for (MailServerValidatingEventHandler handler : source.getHandlers())
			handler.onValidating(sender, e);
	}
}
