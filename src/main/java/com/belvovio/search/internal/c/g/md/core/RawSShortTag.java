/*
 * Holds signed 16-bit tag values, keeping a boxed Short array as the raw value and a
 * sign-preserving int array as the property value; equality requires the same shorts in the same
 * order.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawSShortTag extends RawArrayTag<Short>
{
    public RawSShortTag(long tagID, short[] value)
    {
        super(tagID, 8, toPropertyValue(value), ArrayUtils.toObject(value));
    }

    /**
     * Package-private rather than private, so other classes in this package can build the same int
     * property value from a short array; widening keeps a value of -2 as -2.
     */
    static PropertyValue toPropertyValue(short[] value) {
        int[] actualValue = new int[value.length];
        for (int index = 0; index < value.length; index++)
        {
            actualValue[index] = value[index];
        }
        return new PropertyValue(actualValue);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RawSShortTag))
        {
            return false;
        }
        short[] secondArray = ArrayUtils.toPrimitive((Short[]) ((RawSShortTag) obj).getRawValue());
        short[] firstArray = ArrayUtils.toPrimitive((Short[]) getRawValue());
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
            if (firstArray[index] != secondArray[index])
            {
                return false;
            }
        }
        return true;
    }
}
