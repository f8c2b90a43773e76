/*
 * Static forwarders that give b's typeOf and a methods readable names; only coalesce has logic of
 * its own.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.operators;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.RuntimeType;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.hu.b;

/** Type operators under readable names; the work is done by {@link b}. */
public final class Operators {
    private Operators() {
    }

    /** The type object of {@code type}. */
    public static RuntimeType typeOf(Class<?> type) {
        return b.typeOf(type);
    }

    /** {@code value} as a {@code type}, or null when it isn't one. */
    public static <T> T as(Object value, Class<T> type) {
        return b.a(value, type);
    }

    /** {@code value}, or {@code fallback} when it is null. */
    public static <T> T coalesce(T value, T fallback) {
        // Only null selects the fallback, so an empty string or zero comes back unchanged; if both
        // are null the result is null.
        return value != null ? value : fallback;
    }
}
