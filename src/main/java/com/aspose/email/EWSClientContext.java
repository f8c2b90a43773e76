/*
 * Starts with a new J of its own; nOq returns that same instance, so cookies stored through it are
 * seen by every request using this context until a replaces it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.J;

/**
 * What the requests of one EWS client share: the cookie jar the server's cookies (a form
 * log-on's included) are kept in and sent back from.
 */
public final class EWSClientContext
{
	private J cookies = new J();

	/** Sets the cookie jar. */
	public void a(J value)
	{
		cookies = value;
	}

	/** The cookie jar. */
	public J nOq()
	{
		return cookies;
	}
}
