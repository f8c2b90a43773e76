/*
 * Writes a header extent and any item extents to a stream as offset/size int pairs, preceded by a
 * length that getLength derives from which of them are present.
 */
package com.belvovio.search.internal.c.a.i.internal.transform;

import com.belvovio.search.internal.core.drawing.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.WrappedStream;
import com.belvovio.search.internal.bytes.ByteConverter;

public final class PathRecord
{
	private Extent header;
	private Extent[] items;

	/// <summary>
	/// Returns the byte size of the record body: two ints per extent.
	/// </summary>
	public int getLength()
	{
		int length = 0;

		// A null header or null items add nothing here and are also skipped when writing, so the
		// length prefix matches the pairs that follow.
		if (header != null)
			length += 8;

		if (items != null)
			length += items.length * 8;

		return length;
	}

	public void writeTo(WrappedStream stream)
	{
		if (stream == null)
			throw new ArgumentNullException("streamContainer");

		// The prefix does not count itself: a header plus three items gives 8 + 3 * 8 = 32, then
		// those four pairs follow.
		stream.write(ByteConverter.intToBytes(getLength()));

		if (header != null)
		{
			stream.write(ByteConverter.intToBytes(header.getOffset()));
			stream.write(ByteConverter.intToBytes(header.getSize()));
		}

		if (items != null)
		{
			for (Extent item : items)
			{
				stream.write(ByteConverter.intToBytes(item.getOffset()));
				stream.write(ByteConverter.intToBytes(item.getSize()));
			}
		}
	}
}
