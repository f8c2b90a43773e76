/*
 * Static forwarders that give T's overloaded short-named methods readable names. Every result
 * comes from the matching T method; the only value the wrappers add themselves is the fixed
 * (short) 5 argument in equalsIgnoreCase.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.strings;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** The string helpers of {@link T} under readable names. */
public final class StringExtensions {
    /** The empty string. */
    public static final String EMPTY = T.a;

    private StringExtensions() {
    }

    public static boolean isNullOrEmpty(String value) {
        return T.a(value);
    }

    public static boolean areEqual(String x, String y) {
        return T.e(x, y);
    }

    public static boolean equalsIgnoreCase(String x, String y) {
        // The comparison code 5 is passed through unchanged, whereas indexOf lets the caller pick
        // the code.
        return T.h(x, y, (short) 5);
    }

    public static int indexOf(String s, String value, short comparison) {
        return T.i(s, value, comparison);
    }

    public static boolean contains(String s, String value) {
        // This two-argument i is a different overload from the three-argument one behind indexOf,
        // and it returns a boolean.
        return T.i(s, value);
    }

    public static String format(String format, Object[] args) {
        return T.a(format, args);
    }

    public static String concat(String[] values) {
        return T.a(values);
    }

    public static String replace(String s, String oldValue, String newValue) {
        return T.a(s, oldValue, newValue);
    }

    public static String[] split(String s, char separator) {
        return T.split(s, separator);
    }

    public static String substring(String s, int start, int length) {
        return T.substring(s, start, length);
    }

    public static String trimStart(String s, char[] chars) {
        return T.trimStart(s, chars);
    }

    public static String trimEnd(String s, char[] chars) {
        return T.trimEnd(s, chars);
    }
}
