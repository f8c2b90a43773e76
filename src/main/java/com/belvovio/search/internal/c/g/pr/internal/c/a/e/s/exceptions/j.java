/*
 * Not-supported exception with an optional message; NotSupportedException and the file stream's
 * refused reads and writes use it.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Not-supported exception: the operation or format is not supported. */
public class j extends ah
{
	public j()
	{
	}

	public j(String message)
	{
		super(message);
	}
}
