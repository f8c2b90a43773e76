package com.belvovio.search.internal.c.g.md.core;

/// <summary>
/// Unsigned rational number.
/// </summary>
public final class TiffRational
{
	/**
	 * Stored as longs; TiffRationalTag.fromDoubles builds instances only with parts between 0 and
	 * 4294967295.
	 */
	private final long numerator;
	private final long denominator;

	/// <summary>
	/// Initializes a new instance of the <see cref="TiffRational"/> class.
	/// </summary>
	/// <param name="numerator">The numerator.</param>
	/// <param name="denominator">The denominator.</param>
	public TiffRational(long numerator, long denominator)
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/// <summary>
	/// Gets the numerator.
	/// </summary>
	public final long getNumerator()
	{
		return this.numerator;
	}

	/// <summary>
	/// Gets the denominator.
	/// </summary>
	public final long getDenominator()
	{
		return this.denominator;
	}

	/// <summary>
	/// Gets the rational in floating-point format.
	/// </summary>
	public final double getValue()
	{
		// Both parts are converted to double before dividing, so 1/3 gives 0.333..., not the
		// integer quotient 0.
		return (double) com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.F(this.numerator, 10) /
			(double) com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.F(this.denominator, 10);
	}

	/// <summary>
	/// Returns a value indicating whether <paramref name="a"/> is equal to <paramref name="b"/>.
	/// </summary>
	/// <param name="a">The first value to compare.</param>
	/// <param name="b">The second value to compare.</param>
	public static boolean equals(TiffRational a, TiffRational b)
	{
		if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.q(a, b))
		{
			return true;
		}
		else if (!com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.q(a, null))
		{
			return a.equals(b);
		}
		return false;
	}

	/// <summary>
	/// Determines whether the rational is equal to another rational.
	/// </summary>
	/// <param name="other">The other rational to compare.</param>
	public final boolean equals(TiffRational other)
	{
		if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.q(other, null))
		{
			return false;
		}
		if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.q(this, other))
		{
			return true;
		}

		// Compares the parts one by one, with no reduction, so 1/2 and 2/4 are not equal.
		return com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(Long.valueOf(this.numerator), 10) == com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(Long.valueOf(other.numerator), 10) &&
			com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(Long.valueOf(this.denominator), 10) == com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(Long.valueOf(other.denominator), 10);
	}

	/// <summary>
	/// Returns <b>true</b> if the specified <paramref name="obj"/> equals to this instance; otherwise, <b>false</b>.
	/// </summary>
	/// <param name="obj">The object to compare with this instance.</param>
	@Override
	public boolean equals(Object obj)
	{
		return equals(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(obj, TiffRational.class));
	}

	/// <summary>
	/// Returns the hash code for this instance.
	/// </summary>
	@Override
	public int hashCode()
	{
		// Built only from the two fields that equals compares, so equal instances get equal hash
		// codes.
		return (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(this.numerator, 10) * 397) ^ com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.A(this.denominator, 10);
	}

	/// <summary>
	/// Returns a value indicating whether <paramref name="left"/> is equal to <paramref name="right"/>.
	/// </summary>
	/// <param name="left">The first value to compare.</param>
	/// <param name="right">The second value to compare.</param>
	public static boolean op_Equality(TiffRational left, TiffRational right)
	{
		return equals(left, right);
	}

	/// <summary>
	/// Returns a value indicating whether <paramref name="left"/> is not equal to <paramref name="right"/>.
	/// </summary>
	/// <param name="left">The first value to compare.</param>
	/// <param name="right">The second value to compare.</param>
	public static boolean op_Inequality(TiffRational left, TiffRational right)
	{
		// Defined as the exact negation of op_Equality, so the two cannot disagree.
		return !TiffRational.op_Equality(left, right);
	}

	/// <summary>
	/// Returns string representation of the rational instance.
	/// </summary>
	@Override
	public String toString()
	{
		// A denominator of 1 prints the numerator alone; any other denominator goes through the
		// "{0}/{1}" pattern.
		if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.B(Long.valueOf(this.denominator), 10) == 1L)
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.aB.toString(this.numerator);
		}
		else
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.a(
				com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.b.dDC(),
				"{0}/{1}",
				Long.valueOf(this.numerator),
				Long.valueOf(this.denominator)
			);
		}
	}
}
