package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

/// <summary>
/// TIFF float tag.
/// </summary>
public final class TiffFloatTag extends TiffArrayTag<Float>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffFloatTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffFloatTag(TiffTagID tagID, float[] value)
	{
		super(tagID, TiffTagType.Float, new PropertyValue(value),
			ArrayUtils.toObject(value)
		);
	}

	/**
	 * Used by fromDoubles so the narrowed floats can be paired with a property value built from
	 * the caller's doubles.
	 */
	private TiffFloatTag(TiffTagID tagID, float[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.Float, propertyValue, ArrayUtils.toObject(value));
	}

	/**
	 * Returns null, never a partial tag, as soon as one element cannot become a finite float; an
	 * empty array yields an empty tag.
	 */
	static TiffFloatTag fromDoubles(TiffTagID id, double[] value)
	{
		float[] floatValue = new float[value.length];
		for (int i = 0; i < value.length; i++)
		{
			// NaN fails both comparisons and infinities fail one, so either makes the result null,
			// as does 1e39.
			if (value[i] >= -Float.MAX_VALUE && value[i] <= Float.MAX_VALUE)
			{
				floatValue[i] = (float) value[i];
			}
			else
			{
				return null;
			}
		}
		// The property value keeps the original doubles, so precision dropped by the float cast
		// shows only in the raw value.
		return new TiffFloatTag(id, floatValue, new PropertyValue(value));
	}
}
