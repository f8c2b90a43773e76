package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** 16-bit integer formatting. */
public final class B {
    private B() {
    }

    /** Plain decimal text. */
    public static String b(short value) {
        return Short.toString(value);
    }
}
