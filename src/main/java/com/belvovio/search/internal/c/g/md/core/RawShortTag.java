/*
 * Holds tag values given as ints. Each passes through TypeHelper.truncate with argument 8 for the
 * property value, while the raw value keeps the ints unchanged. Equality compares elements after
 * TypeHelper.toInt with argument 8.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawShortTag extends RawArrayTag<Integer>
{
    public RawShortTag(long tagID, int[] value)
    {
        super(tagID, 3, toPropertyValue(value), ArrayUtils.toObject(value));
    }

    /**
     * The property array may therefore differ from getRawValue, which still holds the ints exactly
     * as passed to the constructor.
     */
    private static PropertyValue toPropertyValue(int[] value) {
        int[] actualValue = new int[value.length];
        for (int index = 0; index < value.length; index++)
        {
            actualValue[index] = TypeHelper.truncate(value[index], 8);
        }
        return new PropertyValue(actualValue);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RawShortTag))
        {
            return false;
        }
        int[] secondArray = ArrayUtils.toPrimitive((Integer[]) ((RawShortTag) obj).getRawValue());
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
            // Raw ints that differ can still compare equal when TypeHelper.toInt with argument 8
            // maps them to the same result.
            if (TypeHelper.toInt(Integer.valueOf(firstArray[index]), 8) != TypeHelper.toInt(Integer.valueOf(secondArray[index]), 8))
            {
                return false;
            }
        }
        return true;
    }
}
