/*
 * Formats long values: format boxes the value as a Long for T.formatValue, so "X" yields up to 16
 * hex digits and "D4" pads to four digits.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** 64-bit integer formatting. */
public final class D {
    private D() {
    }

    /** Formats with a numeric format ("X8", "D4" ...); empty format gives plain decimal. */
    public static String format(long value, String format) {
        return T.formatValue(value, format == null || format.isEmpty() ? null : format);
    }

    /** Plain decimal text. */
    public static String b(long value) {
        return Long.toString(value);
    }
}
