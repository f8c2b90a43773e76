/*
 * This runtime's I/O exception, with an optional cause. The file stream and the text reader and
 * writer wrap their IOExceptions in it.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** I/O exception: a read, write or file operation failed. */
public class a_2 extends ah
{
	public a_2(String message)
	{
		super(message);
	}

	public a_2(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
