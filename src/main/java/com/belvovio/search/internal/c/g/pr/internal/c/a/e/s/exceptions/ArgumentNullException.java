/*
 * Argument-null exception. Both constructors pass straight to Q, so the default message applies
 * when none is given.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Argument-null exception (named form of Q). */
public class ArgumentNullException extends Q
{
	public ArgumentNullException(String paramName)
	{
		super(paramName);
	}

	public ArgumentNullException(String paramName, String message)
	{
		super(paramName, message);
	}
}
