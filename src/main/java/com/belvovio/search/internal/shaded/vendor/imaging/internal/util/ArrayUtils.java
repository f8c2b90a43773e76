/*
 * Static helpers that zero ranges of byte, int and long arrays after checking arguments, plus thin
 * wrappers for array creation and byte copying. The three clear methods share the same checks and
 * differ only in element type.
 */
package com.belvovio.search.internal.shaded.vendor.imaging.internal.util;

import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.shaded.vendor.imaging.internal.Exceptions.IndexOutOfRangeException;

/**
 * Array copy and set methods.
 */
public class ArrayUtils {

    /**
     * Elements start at zero; a negative count raises NegativeArraySizeException.
     */
    public static int[] newIntArray(int intCount) {
        return new int[intCount];
    }

    public static void clearBytes(byte[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }
        // Comparing against array.length - length avoids the int overflow that index + length
        // could cause. Example: length 10, index 8, count 3 gives 8 > 7 and throws; a count of 0
        // clears nothing.
        if (index > array.length - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }
        for (int i = index; i < index + length; ++i) {
            array[i] = 0;
        }
    }

    public static void clearInts(int[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }
        for (int i = index; i < index + length; ++i) {
            array[i] = 0;
        }
    }

    public static void clearLongs(long[] array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }
        if (index > array.length - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }
        for (int i = index; i < index + length; ++i) {
            array[i] = 0;
        }
    }

    /**
     * Delegates to System.arraycopy, which copies overlapping ranges correctly and throws on null
     * arrays or out-of-range indices.
     */
    public static void copyBytes(byte[] src, int srcIndex, byte[] dest, int destIndex, int length) {
        System.arraycopy(src, srcIndex, dest, destIndex, length);
    }
}
