/*
 * Static helpers on object arrays: one clears a range to null and one searches backwards for an
 * equal element. Both check their arguments before touching the array. The search compares with
 * Objects.equals, so a null value matches null elements.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System;

import java.util.Arrays;
import java.util.Objects;

/** Helpers on object arrays: clear a range, search backwards. */
public class ArrayUtils {
    protected ArrayUtils() {
    }

    /** Sets count elements from index to null. */
    public static void clear(Object[] array, int index, int count) {
        if (array == null) throw new ArgumentNullException("array");
        // count 0 is allowed and clears nothing, even when index equals the array length.
        if (index < 0 || count < 0 || index + count > array.length) throw new IndexOutOfBoundsException("index");
        Arrays.fill(array, index, index + count, null);
    }

    /** Index of the last element equal to value among the count elements ending at startIndex, or -1. */
    public static int lastIndexOf(Object[] array, Object value, int startIndex, int count) {
        if (array == null) throw new ArgumentNullException("array");
        // The window is the count elements ending at startIndex: startIndex 5 with count 3
        // searches 5, 4, 3. A count of 0 searches nothing and returns -1.
        if (startIndex >= array.length || count < 0 || startIndex - count + 1 < 0) throw new ArgumentOutOfRangeException("startIndex");
        for (int i = startIndex; i > startIndex - count; i--) {
            if (Objects.equals(array[i], value)) return i;
        }
        return -1;
    }
}
