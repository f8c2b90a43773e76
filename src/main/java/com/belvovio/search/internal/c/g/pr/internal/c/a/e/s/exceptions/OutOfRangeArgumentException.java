/*
 * Argument exception for a value outside its range, built on P's (message, paramName) constructor.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Argument-out-of-range exception: an argument (index, size, value) is outside its allowed range. Two-string form: (paramName, message). */
public class OutOfRangeArgumentException extends P
{
	private static final String DEFAULT = "Specified argument was out of the range of valid values.";

	public OutOfRangeArgumentException()
	{
	}

	public OutOfRangeArgumentException(String paramName)
	{
		// P takes the message first, so the arguments are swapped here; a one-string call names
		// the parameter and uses the default text.
		super(DEFAULT, paramName);
	}

	public OutOfRangeArgumentException(String paramName, String message)
	{
		super(message, paramName);
	}
}
