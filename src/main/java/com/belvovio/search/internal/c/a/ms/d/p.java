package com.belvovio.search.internal.c.a.ms.d;

/** 64-bit integer text. */
public class p {
    protected p() {
    }

    public static String toString(long value) {
        return Long.toString(value);
    }
}
