/*
 * Reinterprets the 64 bits of a double as a long and back, with no numeric conversion.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Bit-exact conversions between double and long. */
public class BitConverter {
    protected BitConverter() {
    }

    public static double int64BitsToDouble(long bits) {
        return Double.longBitsToDouble(bits);
    }

    public static long doubleToInt64Bits(double value) {
        // Uses raw bits, so NaN payloads are kept, unlike doubleToLongBits, which folds every NaN
        // into one pattern.
        return Double.doubleToRawLongBits(value);
    }
}
