/*
 * Stores a TIFF RATIONAL tag as an array of Rational values, each eight bytes long. Even one
 * element is larger than the four-byte tag entry. So when there is data, TagValue.writeValues
 * always stores an offset and writeTo writes the elements themselves. readValues always follows
 * the offset stored in the entry. The inline path, writeContent, throws, and copies get a new
 * array that holds the same element references.
 */
package com.belvovio.search.internal.tiff.private_.dev;

import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentException2;
import com.belvovio.search.internal.codec.imaging.tiff.exceptions.ArgumentNullException;
import com.belvovio.search.internal.codec.imaging.tiff.exceptions.EvalException;
import com.belvovio.search.internal.c.a.t.private_.convert.SystemArray;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.ImageStream;
import com.belvovio.search.internal.codec.imaging.tiff.private_.io.StreamWriter;
import com.belvovio.search.internal.c.a.t.private_.tiff.Rational;
import com.belvovio.search.internal.c.a.t.private_.tiff.TiffTag;
import com.belvovio.search.internal.codec.imaging.tiff.private_.types.TypeUtil;

/**
 * TIFF tag value which contains a Rational array.
 */
public final class RationalArrayValue extends TagValue
{
	private Rational[] rationals;

	public RationalArrayValue(int tagId)
	{
		// Keeps only the low 16 bits of the id. For example, 0x1011A becomes 0x011A.
		super(tagId & 0xFFFF);
	}

	/**
	 * Gets Rational array.
	 */
	public final Rational[] getRationals()
	{
		return this.rationals;
	}

	/**
	 * Sets Rational array.
	 */
	public final void setRationals(Rational[] value)
	{
		this.rationals = value;
	}

	/**
	 * Supplies the elements that TagValue uses for getCount and for the data-length check.
	 */
	@Override
	public SystemArray getData()
	{
		return SystemArray.wrap(this.rationals);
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
	 * Gets the type of tag.
	 */
	@Override
	public int getType()
	{
		// TIFF field type code for RATIONAL.
		return 5;
	}

	/**
	 * Gets the value of the tag.
	 */
	@Override
	public Object getValue()
	{
		return this.rationals;
	}

	/**
	 * Sets the value of the tag.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !TypeUtil.is(value, Rational[].class))
		{
			throw new ArgumentException2("Only TiffRational array is supported.");
		}
		this.rationals = TypeUtil.as(value, Rational[].class);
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
		Rational[] src = this.rationals;
		if (this.rationals == null || this.rationals.length == 0)
		{
			// A null or empty array is written as one default Rational, so writeTo always writes
			// at least 8 bytes.
			src = new Rational[] { new Rational() };
		}
		dataStream.writeRationals(src);
		// Returns 8 bytes per element written. For example, 3 rationals give 24, and the null or
		// empty case gives 8.
		return 8L * SystemArray.wrap(src).getLength();
	}

	/**
	 * Reads the values stored at the offset found in the tag entry.
	 */
	@Override
	protected void readValues(ImageStream reader, long valueOffset, long count)
	{
		// The mask reads the stored offset as an unsigned 32-bit value.
		long offset = reader.readUInt(valueOffset) & 0xFFFFFFFFL;
		// Skips the read when offset plus 8 times count would pass the end of the stream. In that
		// case rationals keeps its earlier value.
		if ((offset + count * 8L) <= reader.getLength())
		{
			this.rationals = reader.readRationals(offset, count);
		}
	}

	/**
	 * Creates the copy of the tag.
	 */
	@Override
	protected TiffTag createCopy()
	{
		return new RationalArrayValue(this.getTagId());
	}

	/**
	 * Copies the tag to the specified instance.
	 */
	@Override
	protected void copyTagTo(TiffTag tag)
	{
		((RationalArrayValue)tag).rationals = copyArray(this.rationals);
		super.copyTagTo(tag);
	}

	/**
	 * Writes values to stream.
	 */
	@Override
	protected void writeContent(StreamWriter dataStream)
	{
		// TagValue calls this only when getDataLength is 0, because any single element already
		// needs 8 bytes.
		throw new EvalException("The tag value cannot fit 4 bytes.");
	}

	/**
	 * Copies the specified array.
	 */
	private static Rational[] copyArray(Rational[] src)
	{
		Rational[] dst = null;
		if (src != null)
		{
			dst = new Rational[src.length];
			// Copies element references only, so the new array shares its Rational objects with
			// the source.
			for (long i = 0; (i & 0xFFFFFFFFL) < src.length; i++)
			{
				dst[(int) i] = src[(int) i];
			}
		}
		return dst;
	}
}
