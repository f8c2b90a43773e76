package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.LongStrings;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ObjectUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.InvariantCulture;

/**
 * Represents a rational value (fraction) that consists of an unsigned numerator and an unsigned denominator.
 */
public final class RawRational
{
    private final long numerator;
    private final long denominator;

    /**
     * Initializes a new instance of the RawRational class.
     *
     * @param numerator Unsigned numerator.
     * @param denominator Unsigned denominator.
     */
    public RawRational(long numerator, long denominator)
    {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Numerator.
     *
     */
    public final long getNumerator()
    {
        return numerator;
    }

    /**
     * Denominator.
     *
     */
    public final long getDenominator()
    {
        return denominator;
    }

    /**
     * Numeric rational value as a real number.
     *
     */
    public final double getValue()
    {
        return TypeHelper.toDouble(numerator, 10) / TypeHelper.toDouble(denominator, 10);
    }

    /**
     * Tests if two <see cref="RawRational"/> objects are equal.
     *
     * @param value1 First object.
     * @param value2 Second object.
     * @return true if objects are equal; otherwise, false.
     */
    public static boolean equals(RawRational value1, RawRational value2)
    {
        // Also covers nulls: two nulls are equal, and a null first argument with a non-null second
        // is not.
        if (ObjectUtils.referenceEquals(value1, value2))
        {
            return true;
        }
        if (!ObjectUtils.referenceEquals(value1, null))
        {
            return value1.equals(value2);
        }
        return false;
    }

    /**
     * Tests if two <see cref="RawRational"/> objects are equal.
     *
     * @param other Other object.
     * @return true if objects are equal; otherwise, false.
     */
    public final boolean equals(RawRational other)
    {
        if (ObjectUtils.referenceEquals(other, null))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other))
        {
            return true;
        }
        // Compares numerator and denominator separately, so 1/2 and 2/4 are not equal even though
        // getValue matches.
        return (TypeHelper.normalize(Long.valueOf(this.numerator), 10) == TypeHelper.normalize(Long.valueOf(other.numerator), 10))
                && (TypeHelper.normalize(Long.valueOf(this.denominator), 10) == TypeHelper.normalize(Long.valueOf(other.denominator), 10));
    }

    /**
     * Tests if two <see cref="RawRational"/> objects are equal.
     *
     * @param obj Other object.
     * @return true if objects are equal; otherwise, false.
     */
    @Override
    public boolean equals(Object obj)
    {
        return equals(TypeHelper.<RawRational>castTo(obj, RawRational.class));
    }

    @Override
    public int hashCode()
    {
        // Equal rationals must hash alike, so this must use the same two parts that equals
        // compares.
        return (TypeHelper.truncate(this.numerator, 10) * 397) ^ TypeHelper.truncate(this.denominator, 10);
    }

    /**
     * Tests if two <see cref="RawRational"/> objects are equal.
     *
     * @param value1 First object.
     * @param value2 Second object.
     * @return true if objects are equal; otherwise, false.
     */
    public static boolean op_Equality(RawRational value1, RawRational value2)
    {
        return equals(value1, value2);
    }

    /**
     * Tests if two <see cref="RawRational"/> objects are not equal.
     *
     * @param value1 First object.
     * @param value2 Second object.
     * @return true if objects are not equal; otherwise, false.
     */
    public static boolean op_Inequality(RawRational value1, RawRational value2)
    {
        return !RawRational.op_Equality(value1, value2);
    }

    /**
     * Helper function to get a user-friendly description of the <see cref="RawRational"/> object.
     *
     * @return Textual representation of the object.
     */
    @Override
    public String toString()
    {
        // A denominator of 1 prints only the numerator, e.g. 5/1 gives "5". Anything else prints
        // as "3/4" using the invariant culture.
        if (TypeHelper.normalize(Long.valueOf(this.denominator), 10) == 1L)
        {
            return LongStrings.toString(this.numerator);
        }
        return TextUtils.format(InvariantCulture.getCulture(),
                "{0}/{1}", Long.valueOf(this.numerator), Long.valueOf(this.denominator));
    }
}
