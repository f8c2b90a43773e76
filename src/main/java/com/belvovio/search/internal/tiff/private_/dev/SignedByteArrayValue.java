/*
 * Stores a TIFF SBYTE tag as a Java byte array, one byte per value. Up to four values fit in the
 * tag entry. These are written inline by writeContent with zero padding and read directly from the
 * entry. Longer arrays are placed outside the entry: TagValue.writeValues writes their position,
 * writeTo writes the bytes, and readValues follows the stored offset.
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
 * TIFF tag value which contains a signed byte array.
 */
public final class SignedByteArrayValue extends TagValue
{
	/**
	 * Null means there is no value, and TagValue then fills the entry with four zero bytes.
	 */
	private byte[] signedBytes;

	public SignedByteArrayValue(int tagId)
	{
		// Keeps the low 16 bits of the tag id.
		super(tagId & 0xFFFF);
	}

	@Override
	public SystemArray getData()
	{
		return SystemArray.wrap(this.signedBytes);
	}

	/**
	 * Gets the size of element in bytes.
	 */
	@Override
	public long getElementSize()
	{
		return 1L;
	}

	/**
	 * Gets the type of tag.
	 */
	@Override
	public int getType()
	{
		// TIFF field type code for SBYTE.
		return 6;
	}

	/**
	 * Gets the value of the tag.
	 */
	@Override
	public Object getValue()
	{
		return this.signedBytes;
	}

	/**
	 * Sets the value of the tag.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeUtil.is(value, byte[].class))
		{
			throw new ArgumentException2("Only signed byte array is supported.");
		}
		this.signedBytes = TypeUtil.as(value, byte[].class);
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
		long count = SystemArray.wrap(this.signedBytes).getLength();
		// Only arrays of five or more bytes are written here. For example, 6 bytes return 6, while
		// 4 bytes return 0 because writeContent puts them in the entry.
		if (this.signedBytes != null && count > 4L)
		{
			dataStream.writeSBytes(this.signedBytes);
			length = count;
		}
		return length;
	}

	/**
	 * Reads the values either from the tag entry itself or from the offset stored there.
	 */
	@Override
	protected void readValues(ImageStream reader, long valueOffset, long count)
	{
		if (count <= 4L)
		{
			// Counts of four or less are read from the entry bytes themselves.
			this.signedBytes = reader.readSBytes(valueOffset, count);
		}
		else
		{
			long offset = reader.readUInt(valueOffset) & 0xFFFFFFFFL;
			// The bytes are read only if offset plus count stays within the stream. Otherwise
			// signedBytes keeps its earlier value.
			if ((offset + count) <= reader.getLength())
			{
				this.signedBytes = reader.readSBytes(offset, count);
			}
		}
	}

	/**
	 * Creates the copy of the tag.
	 */
	@Override
	protected TiffTag createCopy()
	{
		return new SignedByteArrayValue(this.getTagId());
	}

	/**
	 * Copies the tag to the specified instance.
	 */
	@Override
	protected void copyTagTo(TiffTag tag)
	{
		((SignedByteArrayValue)tag).signedBytes = TiffOptions.copyByteArray(this.signedBytes);
		super.copyTagTo(tag);
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected void writeContent(StreamWriter dataStream)
	{
		dataStream.writeSBytes(this.signedBytes);
		// Fills the rest of the four-byte entry. For example, 3 bytes get 1 zero byte, 4 bytes get
		// none, and an empty array gets 4.
		byte[] buffer = new byte[4 - this.signedBytes.length];
		dataStream.writeBytes(buffer);
	}
}
