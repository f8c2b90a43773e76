/*
 * Format exception: an ah with an optional inner cause, for text that has the wrong form.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Format exception: a string is not in the form required. */
public class FormatException extends ah
{
	public FormatException(String message)
	{
		super(message);
	}

	public FormatException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
