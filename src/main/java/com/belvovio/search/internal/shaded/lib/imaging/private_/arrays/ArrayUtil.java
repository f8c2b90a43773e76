/*
 * Converts boxed Byte and Integer arrays into primitive arrays of the same length; a null array
 * gives an empty array and each null element becomes zero, so {1, null, 3} gives {1, 0, 3}.
 */
package com.belvovio.search.internal.shaded.lib.imaging.private_.arrays;

public class ArrayUtil {
    public static byte[] unboxBytes(Byte[] value) {
        if (value == null) {
            return new byte[0];
        }
        byte[] result = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = value[i] != null ? value[i] : 0;
        }
        return result;
    }

    public static int[] unboxIntegers(Integer[] value) {
        if (value == null) {
            return new int[0];
        }
        int[] result = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = value[i] != null ? value[i] : 0;
        }
        return result;
    }
}
