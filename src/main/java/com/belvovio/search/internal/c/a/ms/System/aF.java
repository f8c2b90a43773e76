package com.belvovio.search.internal.c.a.ms.System;

/** Math: yj square root, Jk cosine, uj minimum. */
public class aF {
    protected aF() {
    }

    public static double yj(double value) {
        return Math.sqrt(value);
    }

    public static double Jk(double radians) {
        return Math.cos(radians);
    }

    public static int uj(int a, int b) {
        return Math.min(a, b);
    }
}
