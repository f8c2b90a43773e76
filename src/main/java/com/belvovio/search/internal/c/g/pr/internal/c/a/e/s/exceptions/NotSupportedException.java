/*
 * Named not-supported exception, so handlers that catch j catch it too.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Not-supported exception (named form of j). */
public class NotSupportedException extends j
{
	public NotSupportedException(String message)
	{
		super(message);
	}
}
