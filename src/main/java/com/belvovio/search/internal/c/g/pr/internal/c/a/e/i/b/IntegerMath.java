/*
 * Int helpers on top of Java's / and % operators and Math.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Integer arithmetic helpers: absolute value and division with remainder. */
public final class IntegerMath {
    private IntegerMath() {
    }

    /** The absolute value; the smallest int has none and throws. */
    public static int abs(int value) {
        // Math.abs(Integer.MIN_VALUE) would return MIN_VALUE itself, so that value is rejected
        // first.
        if (value == Integer.MIN_VALUE) {
            throw new ArithmeticException("Negating the minimum value of a twos complement number is invalid.");
        }
        return Math.abs(value);
    }

    /** {@code a / b}, the remainder going to {@code remainder[0]}. */
    public static int divRem(int a, int b, int[] remainder) {
        // Java division truncates toward zero, so -7 and 2 give -3 with remainder -1. A b of 0
        // throws ArithmeticException.
        remainder[0] = a % b;
        return a / b;
    }

    /** The smaller of two values. */
    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
