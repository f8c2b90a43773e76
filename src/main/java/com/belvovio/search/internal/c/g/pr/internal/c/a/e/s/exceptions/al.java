package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Format exception: a string is not in the form required. */
public class al extends ah
{
	public al(String message)
	{
		super(message);
	}

	public al(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
