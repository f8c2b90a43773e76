/*
 * Stores unsigned rational tag values, putting each value's double quotient into the property
 * value and keeping the RawRational objects as the raw value. Two tags are equal when every pair
 * of quotients differs by no more than 0.1.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.MathHelper;

public final class RawRationalTag extends RawArrayTag<RawRational>
{
    public RawRationalTag(long tagID, RawRational[] value)
    {
        super(tagID, 5, toPropertyValue(value), value);
    }

    /**
     * A null element fails on getValue, and a zero denominator gives an infinite or NaN double
     * rather than an exception.
     */
    private static PropertyValue toPropertyValue(RawRational[] value) {
        double[] actualValue = new double[value.length];
        for (int index = 0; index < value.length; index++)
        {
            actualValue[index] = value[index].getValue();
        }
        return new PropertyValue(actualValue);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RawRationalTag))
        {
            return false;
        }
        RawRational[] secondArray = TypeHelper.<RawRational[]>castTo(((RawRationalTag) obj).getRawValue(), RawRational[].class);
        RawRational[] firstArray = TypeHelper.<RawRational[]>castTo(getRawValue(), RawRational[].class);
        if ((firstArray == null) || (secondArray == null))
        {
            return false;
        }
        if (firstArray.length != secondArray.length)
        {
            return false;
        }
        for (int index = 0; index < firstArray.length; index++)
        {
            // Example: 1/3 and 3/10 differ by about 0.033, so they match; 1/2 and 7/10 differ by
            // 0.2, so they do not.
            if (MathHelper.abs(secondArray[index].getValue() - firstArray[index].getValue()) > 0.1D)
            {
                return false;
            }
        }
        return true;
    }
}
