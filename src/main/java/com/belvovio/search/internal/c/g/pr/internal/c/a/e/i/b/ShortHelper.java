/*
 * Writes shorts as plain decimal text through Short.toString, such as -5 as "-5".
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** 16-bit integer formatting. */
public final class ShortHelper {
    private ShortHelper() {
    }

    /** Plain decimal text. */
    public static String toString(short value) {
        return Short.toString(value);
    }
}
