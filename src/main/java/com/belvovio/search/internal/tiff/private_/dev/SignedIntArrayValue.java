/*
 * Stores a TIFF SLONG tag as an int array of 32-bit values. A single value fills the four-byte tag
 * entry exactly, so it is written inline by writeContent and read from the entry. Any other count
 * is placed outside the entry: TagValue.writeValues writes the position, writeTo writes the ints,
 * and readValues reads them through the stored offset.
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
 * TIFF tag value which contains a signed integer array.
 */
public final class SignedIntArrayValue extends TagValue
{
	/**
	 * Null means there is no value, and TagValue then writes four zero bytes in the entry.
	 */
	private int[] signedInts;

	public SignedIntArrayValue(int tagId)
	{
		// Keeps the low 16 bits of the tag id.
		super(tagId & 0xFFFF);
	}

	@Override
	public SystemArray getData()
	{
		return SystemArray.wrap(this.signedInts);
	}

	/**
	 * Gets the size of element in bytes.
	 */
	@Override
	public long getElementSize()
	{
		return 4L;
	}

	/**
	 * Gets the type of tag.
	 */
	@Override
	public int getType()
	{
		// TIFF field type code for SLONG.
		return 9;
	}

	/**
	 * Gets the value of the tag.
	 */
	@Override
	public Object getValue()
	{
		return this.signedInts;
	}

	/**
	 * Sets the value of the tag.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeUtil.is(value, int[].class))
		{
			throw new ArgumentException2("Only signed integer array is supported.");
		}
		this.signedInts = TypeUtil.as(value, int[].class);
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
		long count = SystemArray.wrap(this.signedInts).getLength();
		// Two or more values need more than 4 bytes and are written here. For example, 3 values
		// give 12 bytes, while a single value returns 0.
		if (this.signedInts != null && count > 1L)
		{
			dataStream.writeInts(this.signedInts);
			length = 4L * count;
		}
		return length;
	}

	/**
	 * Reads the values either from the tag entry itself or from the offset stored there.
	 */
	@Override
	protected void readValues(ImageStream reader, long valueOffset, long count)
	{
		// Only a count of exactly one is read from the entry. Every other count, including 0,
		// follows the stored offset.
		if (count == 1L)
		{
			this.signedInts = reader.readInts(valueOffset, 1L);
		}
		else
		{
			long offset = reader.readUInt(valueOffset) & 0xFFFFFFFFL;
			// The values are read only if offset plus 4 times count fits in the stream. Otherwise
			// signedInts keeps its earlier value.
			if ((offset + count * 4L) <= reader.getLength())
			{
				this.signedInts = reader.readInts(offset, count);
			}
		}
	}

	/**
	 * Creates the copy of the tag.
	 */
	@Override
	protected TiffTag createCopy()
	{
		return new SignedIntArrayValue(this.getTagId());
	}

	/**
	 * Copies the tag to the specified instance.
	 */
	@Override
	protected void copyTagTo(TiffTag tag)
	{
		((SignedIntArrayValue)tag).signedInts = TiffOptions.copyIntArray(this.signedInts);
		super.copyTagTo(tag);
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected void writeContent(StreamWriter dataStream)
	{
		dataStream.writeInts(this.signedInts);
		// One value needs no padding, and an empty array gets four zero bytes.
		byte[] buffer = new byte[(int)(4L - 4L * SystemArray.wrap(this.signedInts).getLength())];
		dataStream.writeBytes(buffer);
	}
}
