package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Identifier of an authentication mechanism: a {@link w} under the name its callers use. */
public class p extends w {
    /** The all-zero identifier. */
    public p() {
    }

    /** An identifier parsed from its text form. */
    public p(String text) {
        super(text);
    }

    /** Equality of two identifiers, null-safe. */
    public static boolean a(p x, p y) {
        return w.a(x, y);
    }
}
