/*
 * Unchecked base of this runtime's exceptions. The inner exception is Java's cause, so
 * getInnerException and getCause return the same object.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Base of the runtime's exceptions: an unchecked exception carrying a message and an inner cause. */
public class ah extends RuntimeException
{
	public ah()
	{
	}

	public ah(String message)
	{
		super(message);
	}

	public ah(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	/** The exception that caused this one, or null. */
	public Throwable getInnerException()
	{
		return getCause();
	}
}
