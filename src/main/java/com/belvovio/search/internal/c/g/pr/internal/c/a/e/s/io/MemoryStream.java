package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io;

/** Memory stream (named form of {@link d}). */
public class MemoryStream extends d
{
	public MemoryStream()
	{
	}

	public MemoryStream(int capacity)
	{
		super(capacity);
	}

	public MemoryStream(byte[] buffer)
	{
		super(buffer);
	}

	public MemoryStream(byte[] buffer, boolean writable)
	{
		super(buffer, writable);
	}

	public MemoryStream(byte[] buffer, int index, int count)
	{
		super(buffer, index, count);
	}
}
