package com.belvovio.search.internal.c.g.md.core;

/// <summary>
/// Signed rational number.
/// </summary>
public final class TiffSRational
{
	private final int numerator;
	private final int denominator;

	/// <summary>
	/// Initializes a new instance of the <see cref="TiffSRational"/> class.
	/// </summary>
	/// <param name="numerator">The numerator.</param>
	/// <param name="denominator">The denominator.</param>
	public TiffSRational(int numerator, int denominator)
	{
		this.numerator = numerator;
		this.denominator = denominator;
	}

	/// <summary>
	/// Gets the numerator.
	/// </summary>
	public final int getNumerator()
	{
		return this.numerator;
	}

	/// <summary>
	/// Gets the denominator.
	/// </summary>
	public final int getDenominator()
	{
		return this.denominator;
	}

	/// <summary>
	/// Gets the rational in floating-point format.
	/// </summary>
	public final double getValue()
	{
		// Double division never throws: 1/0 gives Infinity and 0/0 gives NaN.
		return (double) this.numerator / (double) this.denominator;
	}

	/// <summary>
	/// Returns a value indicating whether <paramref name="a"/> is equal to <paramref name="b"/>.
	/// </summary>
	/// <param name="a">The first value to compare.</param>
	/// <param name="b">The second value to compare.</param>
	public static boolean equals(TiffSRational a, TiffSRational b)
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
	public final boolean equals(TiffSRational other)
	{
		if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.q(other, null))
		{
			return false;
		}
		if (com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ai.q(this, other))
		{
			return true;
		}
		// Compares the parts one by one, with no reduction, so 1/2 and 2/4 are not equal, nor are
		// 1/2 and -1/-2.
		return this.numerator == other.numerator && this.denominator == other.denominator;
	}

	/// <summary>
	/// Returns <b>true</b> if the specified <paramref name="obj"/> equals to this instance; otherwise, <b>false</b>.
	/// </summary>
	/// <param name="obj">The object to compare with this instance.</param>
	@Override
	public boolean equals(Object obj)
	{
		return equals(com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.c.g(obj, TiffSRational.class));
	}

	/// <summary>
	/// Returns the hash code for this instance.
	/// </summary>
	@Override
	public int hashCode()
	{
		// For example, 1/2 hashes to 399 and 2/1 to 795; a product that overflows wraps around
		// without an error.
		return (this.numerator * 397) ^ this.denominator;
	}

	/// <summary>
	/// Returns a value indicating whether <paramref name="left"/> is equal to <paramref name="right"/>.
	/// </summary>
	/// <param name="left">The first value to compare.</param>
	/// <param name="right">The second value to compare.</param>
	public static boolean op_Equality(TiffSRational left, TiffSRational right)
	{
		return equals(left, right);
	}

	/// <summary>
	/// Returns a value indicating whether <paramref name="left"/> is not equal to <paramref name="right"/>.
	/// </summary>
	/// <param name="left">The first value to compare.</param>
	/// <param name="right">The second value to compare.</param>
	public static boolean op_Inequality(TiffSRational left, TiffSRational right)
	{
		return !TiffSRational.op_Equality(left, right);
	}

	/// <summary>
	/// Returns string representation of the rational instance.
	/// </summary>
	@Override
	public String toString()
	{
		// A denominator of 1 prints only the numerator, so 5/1 gives "5", while -3/2 goes through
		// the "{0}/{1}" pattern.
		if (this.denominator == 1)
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.W.toString(this.numerator);
		}
		else
		{
			return com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.au.a(
				com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.b.dDC(),
				"{0}/{1}",
				Integer.valueOf(this.numerator),
				Integer.valueOf(this.denominator)
			);
		}
	}
}
