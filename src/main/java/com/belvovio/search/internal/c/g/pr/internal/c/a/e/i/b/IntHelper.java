/*
 * Parses and formats ints. parse trims with T.trim, drops one leading '+', and maps
 * Integer.parseInt failures to FormatException. tryParse wraps parse, and format hands a boxed
 * Integer to T.formatValue.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** 32-bit integer parsing and formatting. */
public final class IntHelper {
    private IntHelper() {
    }

    /** Parses a decimal integer (surrounding white space allowed); bad text throws a format error. */
    public static int parse(String s) {
        if (s == null) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("s");
        }
        String t = T.trim(s);
        try {
            // Overflowing text such as "2147483648" fails in parseInt and becomes a format error,
            // while "+42" gives 42.
            return Integer.parseInt(t.startsWith("+") ? t.substring(1) : t);
        } catch (NumberFormatException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("Input string was not in a correct format.", ex);
        }
    }

    /** Tries to parse; the value goes to {@code result[0]} (0 on failure). */
    public static boolean tryParse(String s, int[] result) {
        try {
            result[0] = parse(s);
            return true;
        } catch (RuntimeException e) {
            result[0] = 0;
            return false;
        }
    }

    /** Formats with a numeric format ("X8", "D4" ...); empty format gives plain decimal. */
    public static String format(int value, String format) {
        // The value is boxed as an Integer, so "X" gives at most 8 hex digits: -1 gives
        // "FFFFFFFF".
        return T.formatValue(value, format == null || format.isEmpty() ? null : format);
    }

    /** Plain decimal text. */
    public static String toString(int value) {
        return Integer.toString(value);
    }
}
