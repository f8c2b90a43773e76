/*
 * Argument-null exception built on P; given only a parameter name, it uses the default message.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Argument-null exception: a required argument is null. Two-string form: (paramName, message). */
public class Q extends P
{
	private static final String DEFAULT = "Value cannot be null.";

	public Q(String paramName)
	{
		super(DEFAULT, paramName);
	}

	/**
	 * This two-string form takes the name first, the reverse of P's order.
	 */
	public Q(String paramName, String message)
	{
		super(message, paramName);
	}
}
