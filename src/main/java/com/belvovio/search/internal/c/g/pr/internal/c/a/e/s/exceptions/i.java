/*
 * Not-implemented exception that carries at most a message.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Not-implemented exception: the operation has no implementation. */
public class i extends ah
{
	public i()
	{
	}

	public i(String message)
	{
		super(message);
	}
}
