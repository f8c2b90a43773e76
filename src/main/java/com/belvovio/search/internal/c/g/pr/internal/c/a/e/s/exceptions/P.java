/*
 * Base argument exception. paramName is set only by the (message, paramName) constructor and is
 * null for every other constructor.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Argument exception: an argument is not valid; carries the parameter's name. */
public class P extends ah
{
	private String paramName;

	public P()
	{
	}

	public P(String message)
	{
		super(message);
	}

	public P(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	public P(String message, String paramName)
	{
		super(message);
		this.paramName = paramName;
	}
}
