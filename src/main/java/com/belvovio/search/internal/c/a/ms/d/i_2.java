package com.belvovio.search.internal.c.a.ms.d;

/** Bit-exact conversions between double and long. */
public class i_2 {
    protected i_2() {
    }

    public static double int64BitsToDouble(long bits) {
        return Double.longBitsToDouble(bits);
    }

    public static long doubleToInt64Bits(double value) {
        return Double.doubleToRawLongBits(value);
    }
}
