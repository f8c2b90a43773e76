package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF short tag.
/// </summary>
public final class TiffShortTag extends TiffArrayTag<Integer>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffShortTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffShortTag(TiffTagID tagID, int[] value)
	{
		super(tagID, TiffTagType.Short, toPropertyValue(value), ArrayUtils.toObject(value));
	}

	private TiffShortTag(TiffTagID tagID, int[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.Short, propertyValue, ArrayUtils.toObject(value));
	}

	private static PropertyValue toPropertyValue(int[] value)
	{
		int[] int32Value = new int[value.length];
		for (int i = 0; i < value.length; i++)
		{
			int32Value[i] = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(value[i], 8);
		}
		return new PropertyValue(int32Value);
	}

	/**
	 * Accepts only elements within the bounds built from 0 and 65535; -1 or 65536 makes the whole
	 * result null.
	 */
	static TiffShortTag fromInts(TiffTagID id, int[] value)
	{
		int[] uint16Value = new int[value.length];
		for (int i = 0; i < value.length; i++)
		{
			if (value[i] >= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(0, 8) && value[i] <= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(65535, 8))
			{
				uint16Value[i] = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.z(value[i], 9);
			}
			else
			{
				return null;
			}
		}
		// The property value holds the caller's ints and the raw value holds the checked copies.
		return new TiffShortTag(id, uint16Value, new PropertyValue(value));
	}
}
