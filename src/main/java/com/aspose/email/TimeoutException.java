/*
 * An exception for timeouts. It takes either a plain message or a format string plus a timeout,
 * with or without a command; the format and the boxed arguments go to T.a, whose result becomes
 * the message.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

public class TimeoutException extends AsposeException
{
	public TimeoutException(String message)
	{
		super(message);
	}

	public TimeoutException(String format, int timeout)
	{
                super(T.a(format, new Object[]{Integer.valueOf(timeout)}));
	}

	public TimeoutException(String format, String command, int timeout)
	{
                super(T.a(format, new Object[]{command, Integer.valueOf(timeout)}));
	}

	public TimeoutException()
	{
                this("The operation terminated. Timeout has been reached.");
	}
}
