/*
 * Holds signed byte tag values, boxed as the raw value and widened to ints for the property value;
 * equality requires the same length and identical bytes at every position.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawSByteTag extends RawArrayTag<Byte>
{
    public RawSByteTag(long tagID, byte[] value)
    {
        super(tagID, 6, toPropertyValue(value), ArrayUtils.toObject(value));
    }

    /**
     * Widening from byte to int keeps the sign, so a stored byte of -1 becomes -1, not 255.
     */
    private static PropertyValue toPropertyValue(byte[] value) {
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
        if (!(obj instanceof RawSByteTag))
        {
            return false;
        }
        byte[] secondArray = ArrayUtils.toPrimitive((Byte[]) ((RawSByteTag) obj).getRawValue());
        byte[] firstArray = ArrayUtils.toPrimitive((Byte[]) getRawValue());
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
            // Bytes are compared exactly, with no tolerance or normalization.
            if (firstArray[index] != secondArray[index])
            {
                return false;
            }
        }
        return true;
    }
}
