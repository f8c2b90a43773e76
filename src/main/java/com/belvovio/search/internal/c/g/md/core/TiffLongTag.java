package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF long tag.
/// </summary>
public final class TiffLongTag extends TiffArrayTag<Long>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffLongTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffLongTag(TiffTagID tagID, long[] value)
	{
		super(tagID, TiffTagType.Long, toPropertyValue(value), ArrayUtils.toObject(value));
	}

	/**
	 * Used by fromLongs so the checked copies can be paired with a property value built from the
	 * caller's longs.
	 */
	private TiffLongTag(TiffTagID tagID, long[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.Long, propertyValue, ArrayUtils.toObject(value));
	}

	private static PropertyValue toPropertyValue(long[] value)
	{
		long[] int64Value = new long[value.length];
		for (int i = 0; i < value.length; i++)
		{
			int64Value[i] = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.C(value[i], 10);
		}
		return new PropertyValue(int64Value);
	}

	/**
	 * Accepts only elements within the bounds built from 0 and 4294967295; any other element, such
	 * as -1, makes the whole result null.
	 */
	static TiffLongTag fromLongs(TiffTagID id, long[] value)
	{
		long[] uint32Value = new long[value.length];
		for (int i = 0; i < value.length; i++)
		{
			if (value[i] >= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(0L, 10) && value[i] <= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(4294967295L, 10))
			{
				uint32Value[i] = com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(value[i], 11);
			}
			else
			{
				return null;
			}
		}
		// The property value holds the caller's array and the raw value holds the checked copy
		// built above.
		return new TiffLongTag(id, uint32Value, new PropertyValue(value));
	}
}
