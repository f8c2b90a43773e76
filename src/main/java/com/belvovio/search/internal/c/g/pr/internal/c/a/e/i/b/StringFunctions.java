/*
 * Forwards each call to the matching helper in T and keeps its rules. Null strings count as empty
 * in concatenation, and format uses the composite formatter with its escapes and placeholders.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** A second name of the string helpers in {@link T}: concatenation, formatting, emptiness. */
public final class StringFunctions {
    private StringFunctions() {
    }

    /** True when the string is null or empty. */
    public static boolean isNullOrEmpty(String value) {
        return T.a(value);
    }

    /** Concatenates two strings. */
    public static String concat(String first, String second) {
        // A null on either side counts as empty, so concat(null, "a") gives "a".
        return T.concat(first, second);
    }

    /** Concatenates the strings. */
    public static String concat(String[] values) {
        return T.a(values);
    }

    /** Concatenates the values' text. */
    public static String concat(Object[] values) {
        return T.concat(values);
    }

    /** Composite formatting. */
    public static String format(String format, Object[] args) {
        return T.a(format, args);
    }
}
