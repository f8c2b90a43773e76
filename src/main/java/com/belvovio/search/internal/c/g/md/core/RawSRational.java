package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.IntStrings;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.ObjectUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.TextUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.f.InvariantCulture;

/**
 * Represents a rational value (fraction) that consists of a 32-bit signed numerator and a 32-bit signed denominator.
 */
public final class RawSRational
{
    private final int numerator;
    private final int denominator;

    /**
     * Initializes a new instance of the RawSRational class.
     *
     * @param numerator 32-bit signed numerator.
     * @param denominator 32-bit signed denominator.
     */
    public RawSRational(int numerator, int denominator)
    {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /**
     * Numerator.
     *
     */
    public final int getNumerator()
    {
        return numerator;
    }

    /**
     * Denominator.
     *
     */
    public final int getDenominator()
    {
        return denominator;
    }

    /**
     * Numeric rational value as a real number.
     *
     */
    public final double getValue()
    {
        // Plain double division: 1/4 gives 0.25, and a zero denominator gives infinity or NaN
        // instead of throwing.
        return (double) numerator / (double) denominator;
    }

    /**
     * Tests if two <see cref="RawSRational"/> objects are equal.
     *
     * @param value1 First object.
     * @param value2 Second object.
     * @return true if objects are equal; otherwise, false.
     */
    public static boolean equals(RawSRational value1, RawSRational value2)
    {
        // Two nulls are equal, and a null first argument with a non-null second is not. A non-null
        // first argument defers to the typed overload.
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
     * Tests if two <see cref="RawSRational"/> objects are equal.
     *
     * @param other Other object.
     * @return true if objects are equal; otherwise, false.
     */
    public final boolean equals(RawSRational other)
    {
        if (ObjectUtils.referenceEquals(other, null))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other))
        {
            return true;
        }
        // Compares the parts, not the values, so 1/2 differs from 2/4 and from -1/-2.
        return (this.numerator == other.numerator) && (this.denominator == other.denominator);
    }

    /**
     * Tests if two <see cref="RawSRational"/> objects are equal.
     *
     * @param obj Other object.
     * @return true if objects are equal; otherwise, false.
     */
    @Override
    public boolean equals(Object obj)
    {
        return equals(TypeHelper.<RawSRational>castTo(obj, RawSRational.class));
    }

    @Override
    public int hashCode()
    {
        // Int overflow wraps silently. For example, 1/2 hashes to 397 ^ 2 = 399. This must stay
        // consistent with the parts compared in equals.
        return (this.numerator * 397) ^ this.denominator;
    }

    /**
     * Tests if two <see cref="RawSRational"/> objects are equal.
     *
     * @param value1 First object.
     * @param value2 Second object.
     * @return true if objects are equal; otherwise, false.
     */
    public static boolean op_Equality(RawSRational value1, RawSRational value2)
    {
        return equals(value1, value2);
    }

    /**
     * Tests if two <see cref="RawSRational"/> objects are not equal.
     *
     * @param value1 First object.
     * @param value2 Second object.
     * @return true if objects are not equal; otherwise, false.
     */
    public static boolean op_Inequality(RawSRational value1, RawSRational value2)
    {
        return !RawSRational.op_Equality(value1, value2);
    }

    /**
     * Helper function to get a user-friendly description of the <see cref="RawSRational"/> object.
     *
     * @return Textual representation of the object.
     */
    @Override
    public String toString()
    {
        // Only an exact denominator of 1 shortens to the numerator, so 4/2 prints as "4/2" and
        // -3/1 as "-3".
        if (this.denominator == 1)
        {
            return IntStrings.toString(this.numerator);
        }
        return TextUtils.format(InvariantCulture.getCulture(),
                "{0}/{1}", Integer.valueOf(this.numerator), Integer.valueOf(this.denominator));
    }
}
