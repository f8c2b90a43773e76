/*
 * Holds an empty-string constant and a format method, both taken from T, so both behave exactly as
 * T's members do.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** String helpers under readable names; the work is done by {@link T}. */
public final class StringUtils {
    /** The empty string. */
    public static final String EMPTY = T.a;

    private StringUtils() {
    }

    /** Composite formatting, as {@link T#a(String, Object[])}. */
    public static String format(String format, Object[] args) {
        return T.a(format, args);
    }
}
