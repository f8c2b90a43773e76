/*
 * Describes a slice of a Java array: the array object itself, a start offset, an element count and
 * its own Rectangle2 filled by copyTo; the accessors cast the array to byte, int or long form.
 */
package com.belvovio.search.internal.buffers;

import com.belvovio.search.internal.imaging.Rectangle2;

import java.lang.reflect.Array;

public class ArrayRegion<T>
{
	public final Object array;
	public final long offset;
	public final long length;
	public final Rectangle2 bounds = new Rectangle2();
	
	public ArrayRegion(Object array, Rectangle2 bounds)
	{
		// Covers the whole array; Array.getLength throws when given null or a non-array object.
		this(array, 0L, Array.getLength(array), bounds);
	}
	
	public ArrayRegion(Object array, long offset, long length, Rectangle2 bounds)
	{
		this.array = array;
		this.offset = offset;
		this.length = length;
		bounds.copyTo(this.bounds);
	}

	public byte[] asBytes()
	{
		return (byte[])array;
	}

	public int[] asInts()
	{
		return (int[])array;
	}

	public long[] asLongs()
	{
		return (long[])array;
	}
}
