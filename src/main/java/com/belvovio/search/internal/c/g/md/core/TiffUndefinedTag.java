package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF undefined tag.
/// </summary>
public final class TiffUndefinedTag extends TiffArrayTag<Byte>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffUndefinedTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffUndefinedTag(TiffTagID tagID, byte[] value)
	{
		// Bytes are kept without sign conversion for the property value, unlike TiffSByteTag,
		// which widens them to ints.
		super(tagID, TiffTagType.Undefined, new PropertyValue(value), ArrayUtils.toObject(value));
	}
}
