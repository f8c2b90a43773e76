package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Integer arithmetic helpers: absolute value and division with remainder. */
public final class e {
    private e() {
    }

    /** The absolute value; the smallest int has none and throws. */
    public static int a(int value) {
        if (value == Integer.MIN_VALUE) {
            throw new ArithmeticException("Negating the minimum value of a twos complement number is invalid.");
        }
        return Math.abs(value);
    }

    /** {@code a / b}, the remainder going to {@code remainder[0]}. */
    public static int a(int a, int b, int[] remainder) {
        remainder[0] = a % b;
        return a / b;
    }

    /** The smaller of two values. */
    public static int b(int a, int b) {
        return Math.min(a, b);
    }
}
