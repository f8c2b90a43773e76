/*
 * Shared base for array-valued TIFF tags. Subclasses supply their elements through getData and an
 * element size. This class derives the count and the data length stored outside the entry, and
 * decides what goes in the four-byte value slot of the tag entry. Data over four bytes is
 * referenced by position, while smaller data is written inline by the subclass's writeContent.
 */
package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.StreamWriter;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;

/**
 * Base class for tag types whose value can be stored in the data buffer.
 */
public abstract class TagValue extends TiffTag
{
	/**
	 * Gets the size of element in bytes.
	 */
	public abstract long getElementSize();

	public abstract SystemArray getData();

	/**
	 * Gets the count of values in the tag.
	 */
	@Override
	public final long getCount()
	{
		long count = 0L;
		if (this.getData() != null)
		{
			// Masks the length to an unsigned 32-bit count.
			count = this.getData().getLength() & 0xFFFFFFFFL;
		}
		return count;
	}

	/**
	 * Gets the length of the data without the tag header.
	 */
	@Override
	public final long getDataLength()
	{
		long elemSize = this.getElementSize() & 0xFFFFFFFFL;
		long count = this.getCount() & 0xFFFFFFFFL;
		long length = (elemSize * count) & 0xFFFFFFFFL;
		// Four bytes or less fit in the entry, so no separate data area is needed. For example, 2
		// shorts make 4 bytes and give 0, while 3 shorts give 6.
		if ((length & 0xFFFFFFFFL) <= 4L)
		{
			length = 0L;
		}
		return length;
	}

	protected TagValue(int tagId)
	{
		super(tagId);
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected final void writeValues(StreamWriter dataStream, long position)
	{
		if ((this.getDataLength() & 0xFFFFFFFFL) > 0)
		{
			// For data stored outside the entry, the slot holds the position where writeTo's bytes
			// are placed.
			dataStream.writeUInt(position & 0xFFFFFFFFL);
		}
		else
		{
			if (this.getData() == null)
			{
				// With no array, the slot is filled with four zero bytes.
				dataStream.writeInt(0);
			}
			else
			{
				writeContent(dataStream);
			}
		}
	}

	/**
	 * Writes values to stream.
	 */
	protected abstract void writeContent(StreamWriter dataStream);
}
