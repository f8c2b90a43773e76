/*
 * Stores a TIFF SRATIONAL tag as an array of SRational values, each eight bytes long. Because no
 * element fits the four-byte tag entry, data is always placed outside the entry.
 * TagValue.writeValues writes the offset and writeTo writes the values, while readValues always
 * reads through the offset. Copying creates a new array that holds the same SRational references.
 */
package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.imaging.tiff.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.ImageStream;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.StreamWriter;
import com.belvovio.search.internal.codec.imaging.tiff.private_.tiff.SRational;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.codec.imaging.tiff.private_.types.TypeUtil;

/**
 * TIFF tag value which contains a SRational array.
 */
public final class SRationalArrayValue extends TagValue
{
	private SRational[] srationals;

	public SRationalArrayValue(int tagId)
	{
		// Masks the id to its low 16 bits. For example, 0x2011A becomes 0x011A.
		super(tagId & 0xFFFF);
	}

	/**
	 * Provides the elements from which TagValue derives the count and the data length.
	 */
	@Override
	public SystemArray getData()
	{
		return SystemArray.wrap(this.srationals);
	}

	/**
	 * Gets the type of tag.
	 */
	@Override
	public int getType()
	{
		// TIFF field type code for SRATIONAL.
		return 10;
	}

	/**
	 * Gets the value of the tag.
	 */
	@Override
	public Object getValue()
	{
		return this.srationals;
	}

	/**
	 * Sets the value of the tag.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeUtil.is(value, SRational[].class))
		{
			throw new ArgumentException2("Only TiffSRational array is supported.");
		}
		this.srationals = TypeUtil.as(value, SRational[].class);
	}

	/**
	 * Gets the size of element in bytes.
	 */
	@Override
	public long getElementSize()
	{
		return 8L;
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
		SRational[] src = this.srationals;
		if (this.srationals == null || this.srationals.length == 0)
		{
			// A null or empty array becomes a single default SRational, so at least 8 bytes are
			// always written.
			src = new SRational[] { new SRational() };
		}
		dataStream.writeSRationals(src);
		// For example, 2 elements give 16, and the null or empty case gives 8.
		return 8L * SystemArray.wrap(src).getLength();
	}

	/**
	 * Reads the values stored at the offset found in the tag entry.
	 */
	@Override
	protected void readValues(ImageStream reader, long valueOffset, long count)
	{
		// The mask treats the stored offset as unsigned 32-bit.
		long offset = reader.readUInt(valueOffset) & 0xFFFFFFFFL;
		// If offset plus 8 times count would pass the end of the stream, nothing is read and
		// srationals keeps its earlier value.
		if ((offset + count * 8L) <= reader.getLength())
		{
			this.srationals = reader.readSRationals(offset, count);
		}
	}

	/**
	 * Creates the copy of the tag.
	 */
	@Override
	protected TiffTag createCopy()
	{
		return new SRationalArrayValue(this.getTagId());
	}

	/**
	 * Copies the tag to the specified instance.
	 */
	@Override
	protected void copyTagTo(TiffTag tag)
	{
		((SRationalArrayValue)tag).srationals = copyArray(this.srationals);
		super.copyTagTo(tag);
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected void writeContent(StreamWriter dataStream)
	{
		// Reached only when getDataLength is 0, because one element already takes 8 bytes.
		throw new EvalException("The tag value cannot fit 4 bytes.");
	}

	/**
	 * Copies the specified array.
	 */
	private static SRational[] copyArray(SRational[] src)
	{
		SRational[] dst = null;
		if (src != null)
		{
			dst = new SRational[src.length];
			// Only references are copied, so both arrays point at the same SRational objects.
			for (long i = 0; (i & 0xFFFFFFFFL) < src.length; i++)
			{
				dst[(int) i] = src[(int) i];
			}
		}
		return dst;
	}
}
