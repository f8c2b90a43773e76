/*
 * Holds a TIFF Rational tag as an array of TiffRational, paired with a PropertyValue of doubles.
 * The public constructor derives those doubles from each rational's getValue. fromDoubles goes the
 * other way: it turns each double into a fraction and keeps the caller's doubles as the property
 * value.
 */
package com.belvovio.search.internal.c.g.md.core;

/// <summary>
/// TIFF rational tag.
/// </summary>
public final class TiffRationalTag extends TiffArrayTag<TiffRational>
{
	/// <summary>
	/// Initializes a new instance of the <see cref="TiffRationalTag"/> class.
	/// </summary>
	/// <param name="tagID">The tag id.</param>
	/// <param name="value">The value.</param>
	/// <exception cref="System.ArgumentNullException">The <paramref name="value"/> is a null reference.</exception>
	public TiffRationalTag(TiffTagID tagID, TiffRational[] value)
	{
		super(tagID, TiffTagType.Rational, toPropertyValue(value), value);
	}

	private TiffRationalTag(TiffTagID tagID, TiffRational[] value, PropertyValue propertyValue)
	{
		super(tagID, TiffTagType.Rational, propertyValue, value);
	}

	/**
	 * Maps each element through getValue into a double array of the same length. A null element
	 * throws NullPointerException, and an empty array gives an empty value.
	 */
	private static PropertyValue toPropertyValue(TiffRational[] value)
	{
		double[] doubleValue = new double[value.length];
		for (int i = 0; i < value.length; i++)
		{
			doubleValue[i] = value[i].getValue();
		}
		return new PropertyValue(doubleValue);
	}

	static TiffRationalTag fromDoubles(TiffTagID id, double[] value)
	{
		TiffRational[] rationalValue = new TiffRational[value.length];
		for (int i = 0; i < value.length; i++)
		{
			FractionConverter.Fraction fraction = FractionConverter.fromDouble(value[i]);
			// Both the numerator and the denominator must lie between what c.c.B returns for 0 and
			// for 4294967295. The first element that fails ends the whole conversion.
			if (fraction.getNumerator() >= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(0L, 10) && fraction.getNumerator() <= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(4294967295L, 10) &&
				fraction.getDenominator() >= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(0L, 10) && fraction.getDenominator() <= com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(4294967295L, 10))
			{
				rationalValue[i] =
					new TiffRational(
						com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(fraction.getNumerator(), 11),
						com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(fraction.getDenominator(), 11)
					);
			}
			else
			{
				// Null signals that the input cannot be represented. For input {a, b, c} where b
				// fails, the rational already built for a is discarded and c is never converted.
				return null;
			}
		}
		// The input doubles, not values recomputed from the stored fractions, become the property
		// value.
		return new TiffRationalTag(id, rationalValue, new PropertyValue(value));
	}
}
