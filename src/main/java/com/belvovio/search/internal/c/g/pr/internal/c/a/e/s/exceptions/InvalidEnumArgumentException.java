/*
 * Argument exception for an enumeration value that is not one of its members; it carries a message
 * only.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Invalid-enum-argument exception: a value is not one of its enumeration's members. */
public class InvalidEnumArgumentException extends P
{
	public InvalidEnumArgumentException(String message)
	{
		super(message);
	}
}
