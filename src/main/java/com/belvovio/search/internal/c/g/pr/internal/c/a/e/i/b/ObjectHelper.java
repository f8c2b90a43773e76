/*
 * Static helpers for equality and for mapping a value's class to a RuntimeType.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** Object helpers: null-safe equality, reference equality and the runtime type of a value. */
public final class ObjectHelper {
    private ObjectHelper() {
    }

    /** Equality of two values, null-safe. */
    public static boolean equals(Object x, Object y) {
        // The same reference, including two nulls, is equal. Otherwise a null on either side gives
        // false and x.equals decides.
        if (x == y) {
            return true;
        }
        return x != null && y != null && x.equals(y);
    }

    /** Reference equality. */
    public static boolean referenceEquals(Object x, Object y) {
        return x == y;
    }

    /** The runtime type of {@code value}. */
    public static RuntimeType getType(Object value) {
        // A null value throws NullPointerException from getClass.
        return RuntimeType.forClass(value.getClass());
    }
}
