/*
 * Static hashing, equality and zero-default helpers shared by the primitive-keyed and object-keyed
 * dictionaries.
 */
package com.belvovio.search.internal.imaging.internal.collections;

final class ValueUtil {
    public static int hash(byte value) {
        return value;
    }

    public static int hash(short value) {
        return value;
    }

    public static int hash(int value) {
        return value;
    }

    /**
     * XOR of the upper and lower 32 bits, the same fold Long.hashCode uses; hash(double) applies
     * it to the bits from doubleToLongBits.
     */
    public static int hash(long value) {
        return (int)(value ^ (value >>> 32));
    }

    public static int hash(double value) {
        long bits = Double.doubleToLongBits(value);
        return (int)(bits ^ (bits >>> 32));
    }

    /**
     * Calling hashCode on null throws NullPointerException.
     */
    public static<T> int hash(T value) {
        return value.hashCode();
    }

    public static<T> boolean equals(T left, T right) {
        return left == right || (left != null && left.equals(right));
    }

    public static byte defaultByte() {
        return 0;
    }

    public static short defaultShort() {
        return 0;
    }

    public static int defaultInt() {
        return 0;
    }

    public static long defaultLong() {
        return 0;
    }

    public static float defaultFloat() {
        return 0;
    }

    public static double defaultDouble() {
        return 0;
    }
}
