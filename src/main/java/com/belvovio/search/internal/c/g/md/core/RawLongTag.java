/*
 * Wraps an array of long tag values in a RawArrayTag. The original boxed array is kept as the raw
 * value, and a TypeHelper-converted copy becomes the property value. Equality compares the raw
 * arrays element by element after normalization.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.o.a.c.lang3.ArrayUtils;

public final class RawLongTag extends RawArrayTag<Long>
{
    public RawLongTag(long tagID, long[] value)
    {
        super(tagID, 4, toPropertyValue(value), ArrayUtils.toObject(value));
    }

    /**
     * Fills a new array of the same length with each element passed through TypeHelper.convert
     * with argument 10; a null array fails as soon as its length is read.
     */
    private static PropertyValue toPropertyValue(long[] value) {
        long[] actualValue = new long[value.length];
        for (int index = 0; index < value.length; index++)
        {
            actualValue[index] = TypeHelper.convert(value[index], 10);
        }
        return new PropertyValue(actualValue);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof RawLongTag))
        {
            return false;
        }
        long[] secondArray = ArrayUtils.toPrimitive((Long[]) ((RawLongTag) obj).getRawValue());
        long[] firstArray = ArrayUtils.toPrimitive((Long[]) getRawValue());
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
            // Elements are compared after TypeHelper.normalize with argument 10, not by their raw
            // long values.
            if (TypeHelper.normalize(Long.valueOf(firstArray[index]), 10) != TypeHelper.normalize(Long.valueOf(secondArray[index]), 10))
            {
                return false;
            }
        }
        return true;
    }
}
