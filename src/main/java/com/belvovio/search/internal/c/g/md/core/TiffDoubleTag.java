package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF double tag.
/// </summary>
public final class TiffDoubleTag extends TiffArrayTag<Double>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffDoubleTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffDoubleTag(TiffTagID tagID, double[] value)
	{
		// The property value keeps the primitive array, while the raw value holds the same numbers
		// boxed as Double for the generic array tag.
		super(tagID, TiffTagType.Double, new PropertyValue(value), ArrayUtils.toObject(value));
	}
}
