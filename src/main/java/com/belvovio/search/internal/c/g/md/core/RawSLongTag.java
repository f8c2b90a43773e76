/*
 * Holds signed 32-bit tag values. The int array goes to PropertyValue as given, and a boxed
 * Integer array is kept as the raw value; equality compares the raw ints exactly.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawSLongTag extends RawArrayTag<Integer>
{
    public RawSLongTag(long tagID, int[] value)
    {
        // This is the only tag class here that applies no per-element conversion before building
        // the property value.
        super(tagID, 9, new PropertyValue(value), ArrayUtils.toObject(value));
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RawSLongTag))
        {
            return false;
        }
        int[] secondArray = ArrayUtils.toPrimitive((Integer[]) ((RawSLongTag) obj).getRawValue());
        int[] firstArray = ArrayUtils.toPrimitive((Integer[]) getRawValue());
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
