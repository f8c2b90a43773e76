/*
 * Stores a TIFF SHORT tag whose 16-bit values are kept in an int array and written with
 * writeUShorts. Two values fill the four-byte tag entry. So counts up to two are written inline by
 * writeContent, padded with zeros, and read straight from the entry. Longer arrays get an offset
 * from TagValue.writeValues, and writeTo writes their bytes. readValues uses the same two-value
 * split when loading.
 */
package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.ImageStream;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.StreamWriter;
import com.belvovio.search.internal.codec.imaging.tiff.private_.pipeline.TiffOptions;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.codec.imaging.tiff.private_.types.TypeUtil;

/**
 * TIFF tag value which contains a short array.
 */
public final class ShortArrayValue2 extends TagValue
{
	/**
	 * Null means there is no value, and TagValue then writes four zero bytes in the entry.
	 */
	private int[] shorts;

	public ShortArrayValue2(int tagId)
	{
		// Keeps only the low 16 bits of the tag id.
		super(tagId & 0xFFFF);
	}

	/**
	 * Gets short array.
	 */
	public final int[] getShorts()
	{
		return this.shorts;
	}

	/**
	 * Sets short array.
	 */
	public final void setShorts(int[] value)
	{
		this.shorts = value;
	}

	/**
	 * Gets the size of element in bytes.
	 */
	@Override
	public long getElementSize()
	{
		return 2L;
	}

	@Override
	public SystemArray getData()
	{
		return SystemArray.wrap(this.shorts);
	}

	/**
	 * Gets the type of tag.
	 */
	@Override
	public int getType()
	{
		// TIFF field type code for SHORT.
		return 3;
	}

	/**
	 * Gets the value of the tag.
	 */
	@Override
	public Object getValue()
	{
		return this.shorts;
	}

	/**
	 * Sets the value of the tag.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeUtil.is(value, int[].class))
		{
			throw new ArgumentException2("Only ushort array is supported.");
		}
		this.shorts = TypeUtil.as(value, int[].class);
	}

	/**
	 * Writes values to stream and returns the written length.
	 */
	@Override
	public long writeTo(StreamWriter dataStream)
	{
		if (dataStream == null)
		{
			throw new ArgumentNullException("dataStream");
		}
		long length = 0L;
		long count = SystemArray.wrap(this.shorts).getLength();
		// Only arrays of three or more values, which need over 4 bytes, are written here. For
		// example, 3 values write 6 bytes and return 6, while 2 values return 0 because they sit
		// in the entry.
		if (this.shorts != null && count > 2L)
		{
			dataStream.writeUShorts(this.shorts);
			length = count * 2L;
		}
		return length;
	}

	/**
	 * Reads the values either from the tag entry itself or from the offset stored there.
	 */
	@Override
	protected void readValues(ImageStream reader, long valueOffset, long count)
	{
		if (count <= 2L)
		{
			// Up to two values are read directly from the entry bytes at valueOffset.
			this.shorts = reader.readUShorts(valueOffset, count);
		}
		else
		{
			long offset = reader.readUInt(valueOffset) & 0xFFFFFFFFL;
			// The values are read only if offset plus 2 times count fits in the stream. Otherwise
			// shorts keeps its earlier value.
			if ((offset + count * 2L) <= reader.getLength())
			{
				this.shorts = reader.readUShorts(offset, count);
			}
		}
	}

	/**
	 * Creates the copy of the tag.
	 */
	@Override
	protected TiffTag createCopy()
	{
		return new ShortArrayValue2(this.getTagId());
	}

	/**
	 * Copies the tag to the specified instance.
	 */
	@Override
	protected void copyTagTo(TiffTag tag)
	{
		((ShortArrayValue2)tag).shorts = TiffOptions.copyUShortArray(this.shorts);
		super.copyTagTo(tag);
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected void writeContent(StreamWriter dataStream)
	{
		dataStream.writeUShorts(this.shorts);
		// Pads the entry to four bytes. One value gets 2 zero bytes, two values get none, and an
		// empty array gets 4.
		byte[] buffer = new byte[(int)(4L - 2L * SystemArray.wrap(this.shorts).getLength())];
		dataStream.writeBytes(buffer);
	}
}
