/*
 * Derives from this runtime's I/O exception, so handlers that catch a_2 catch it too.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions;

/** Directory-not-found exception: a part of a file's path does not exist. */
public class DirectoryNotFoundException extends a_2
{
	public DirectoryNotFoundException(String message)
	{
		super(message);
	}
}
