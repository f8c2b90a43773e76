package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF signed byte tag.
/// </summary>
public final class TiffSByteTag extends TiffArrayTag<Byte>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffSByteTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffSByteTag(TiffTagID tagID, byte[] value)
	{
		super(tagID, TiffTagType.SByte, toPropertyValue(value), ArrayUtils.toObject(value));
	}

	private TiffSByteTag(TiffTagID tagID, byte[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.SByte, propertyValue, ArrayUtils.toObject(value));
	}

	private static PropertyValue toPropertyValue(byte[] value)
	{
		int[] intValue = new int[value.length];
		for (int i = 0; i < value.length; i++)
		{
			// Widening keeps the sign, so byte -1 becomes int -1 in the property value.
			intValue[i] = value[i];
		}
		return new PropertyValue(intValue);
	}

	/**
	 * Accepts only -128..127; any element outside it, such as 200, makes the whole result null.
	 */
	static TiffSByteTag fromInts(TiffTagID id, int[] value)
	{
		byte[] sbyteValue = new byte[value.length];
		for (int i = 0; i < value.length; i++)
		{
			if (value[i] >= Byte.MIN_VALUE && value[i] <= Byte.MAX_VALUE)
			{
				sbyteValue[i] = (byte) value[i];
			}
			else
			{
				return null;
			}
		}
		// The property value keeps the caller's ints; the raw value holds the narrowed bytes.
		return new TiffSByteTag(id, sbyteValue, new PropertyValue(value));
	}
}
