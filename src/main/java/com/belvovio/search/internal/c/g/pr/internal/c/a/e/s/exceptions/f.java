/*
 * Invalid-operation exception with an optional message and cause; DisposedObjectException builds
 * on it.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Invalid-operation exception: the call is not valid in the object's current state. */
public class f extends ah
{
	public f()
	{
	}

	public f(String message)
	{
		super(message);
	}

	public f(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
