package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF signed long tag.
/// </summary>
public final class TiffSLongTag extends TiffArrayTag<Integer>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffSLongTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffSLongTag(TiffTagID tagID, int[] value)
	{
		// There is no range check or conversion: the same int array gives the property value and,
		// boxed, the raw value.
		super(tagID, TiffTagType.SLong, new PropertyValue(value), ArrayUtils.toObject(value));
	}
}
