/*
 * Named memory stream. Both constructors pass straight to d, one of them over a given buffer.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

/** Memory stream (named form of {@link d}). */
public class MemoryStream extends d
{
	public MemoryStream()
	{
	}

	public MemoryStream(byte[] buffer)
	{
		super(buffer);
	}
}
