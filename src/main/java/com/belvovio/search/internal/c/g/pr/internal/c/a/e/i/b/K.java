package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** A second name of the string helpers in {@link T}: concatenation, formatting, emptiness. */
public final class K {
    private K() {
    }

    /** True when the string is null or empty. */
    public static boolean a(String value) {
        return T.a(value);
    }

    /** Concatenates two strings. */
    public static String a(String first, String second) {
        return T.a(first, second);
    }

    /** Concatenates the strings. */
    public static String a(String[] values) {
        return T.a(values);
    }

    /** Concatenates the values' text. */
    public static String a(Object[] values) {
        return T.a(values);
    }

    /** Composite formatting. */
    public static String a(String format, Object[] args) {
        return T.a(format, args);
    }
}
