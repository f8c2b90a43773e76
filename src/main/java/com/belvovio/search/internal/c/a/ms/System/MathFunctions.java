/*
 * Static wrappers over java.lang.Math.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** Math: yj square root, Jk cosine, uj minimum. */
public class MathFunctions {
    protected MathFunctions() {
    }

    public static double sqrt(double value) {
        // Negative input gives NaN, as Math.sqrt does.
        return Math.sqrt(value);
    }

    public static double cos(double radians) {
        // The argument is in radians.
        return Math.cos(radians);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
