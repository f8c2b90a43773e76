package com.belvovio.search.internal.c.g.md.core;

/// <summary>
/// TIFF signed rational tag.
/// </summary>
public final class TiffSRationalTag extends TiffArrayTag<TiffSRational>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffSRationalTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffSRationalTag(TiffTagID tagID, TiffSRational[] value)
	{
		super(tagID, TiffTagType.SRational, toPropertyValue(value), value);
	}

	private TiffSRationalTag(TiffTagID tagID, TiffSRational[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.SRational, propertyValue, value);
	}

	/**
	 * Each rational becomes its double quotient, e.g. -1/4 becomes -0.25.
	 */
	private static PropertyValue toPropertyValue(TiffSRational[] value)
	{
		double[] doubleValue = new double[value.length];
		for (int i = 0; i < value.length; i++)
		{
			doubleValue[i] = value[i].getValue();
		}
		return new PropertyValue(doubleValue);
	}

	/**
	 * Returns null as soon as either part of a converted fraction falls outside the int range; an
	 * empty array yields an empty tag.
	 */
	static TiffSRationalTag fromDoubles(TiffTagID id, double[] value)
	{
		TiffSRational[] rationalValue = new TiffSRational[value.length];
		for (int i = 0; i < value.length; i++)
		{
			FractionConverter.Fraction fraction = FractionConverter.fromDouble(value[i]);
			if (fraction.getNumerator() >= Integer.MIN_VALUE && fraction.getNumerator() <= Integer.MAX_VALUE &&
				fraction.getDenominator() >= Integer.MIN_VALUE && fraction.getDenominator() <= Integer.MAX_VALUE)
			{
				// Both parts were checked against the int range above, so these casts keep their
				// values.
				rationalValue[i] = new TiffSRational((int) fraction.getNumerator(), (int) fraction.getDenominator());
			}
			else
			{
				return null;
			}
		}
		// The property value keeps the original doubles, not the quotients of the rationals built
		// above.
		return new TiffSRationalTag(id, rationalValue, new PropertyValue(value));
	}
}
