package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF signed short tag.
/// </summary>
public final class TiffSShortTag extends TiffArrayTag<Short>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffSShortTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffSShortTag(TiffTagID tagID, short[] value)
	{
		super(tagID, TiffTagType.SShort, toPropertyValue(value), ArrayUtils.toObject(value));
	}

	private TiffSShortTag(TiffTagID tagID, short[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.SShort, propertyValue, ArrayUtils.toObject(value));
	}

	static PropertyValue toPropertyValue(short[] value)
	{
		int[] intValue = new int[value.length];
		for (int i = 0; i < value.length; i++)
		{
			// Widening keeps the sign, so short -2 becomes int -2.
			intValue[i] = value[i];
		}
		return new PropertyValue(intValue);
	}

	/**
	 * Accepts only -32768..32767; any element outside it, such as 40000, makes the whole result
	 * null.
	 */
	static TiffSShortTag fromInts(TiffTagID id, int[] value)
	{
		short[] sshortValue = new short[value.length];
		for (int i = 0; i < value.length; i++)
		{
			if (value[i] >= Short.MIN_VALUE && value[i] <= Short.MAX_VALUE)
			{
				sshortValue[i] = (short) value[i];
			}
			else
			{
				return null;
			}
		}
		// The property value keeps the caller's ints; the raw value holds the narrowed shorts.
		return new TiffSShortTag(id, sshortValue, new PropertyValue(value));
	}
}
