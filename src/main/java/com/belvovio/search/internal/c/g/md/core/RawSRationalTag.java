/*
 * Stores signed rational tag values, putting each value's double quotient into the property value
 * and keeping the RawSRational objects as the raw value. Equality allows a difference of up to
 * 0.001 per element, which is tighter than RawRationalTag's 0.1.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.MathHelper;

public final class RawSRationalTag extends RawArrayTag<RawSRational>
{
    public RawSRationalTag(long tagID, RawSRational[] value)
    {
        super(tagID, 10, toPropertyValue(value), value);
    }

    /**
     * RawSRational.getValue divides numerator by denominator as doubles, so 1/0 yields Infinity
     * rather than throwing, and a null element fails.
     */
    private static PropertyValue toPropertyValue(RawSRational[] value) {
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
        if (!(obj instanceof RawSRationalTag))
        {
            return false;
        }
        RawSRational[] secondArray = TypeHelper.<RawSRational[]>castTo(((RawSRationalTag) obj).getRawValue(), RawSRational[].class);
        RawSRational[] firstArray = TypeHelper.<RawSRational[]>castTo(getRawValue(), RawSRational[].class);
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
            // Example: 1/3 and 333/1000 differ by about 0.0003 and match; 1/3 and 33/100 differ by
            // about 0.0033 and do not.
            if (MathHelper.abs(secondArray[index].getValue() - firstArray[index].getValue()) > 0.001D)
            {
                return false;
            }
        }
        return true;
    }
}
