/*
 * Argument exception that carries a message only; paramName stays unset.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Argument exception (named form of P). */
public class ArgumentException extends P
{
	public ArgumentException(String message)
	{
		super(message);
	}
}
