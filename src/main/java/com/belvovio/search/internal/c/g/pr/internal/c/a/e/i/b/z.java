package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Describes an object by the name of its runtime type. */
public final class z {
    private z() {
    }

    /** The full name of the object's type. */
    public static String aM(Object value) {
        return value == null ? "" : value.getClass().getName();
    }
}
