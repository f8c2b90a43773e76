package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

/** 32-bit integer parsing and formatting. */
public final class C {
    private C() {
    }

    /** Parses a decimal integer (surrounding white space allowed); bad text throws a format error. */
    public static int a(String s) {
        if (s == null) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("s");
        }
        String t = T.b(s);
        try {
            return Integer.parseInt(t.startsWith("+") ? t.substring(1) : t);
        } catch (NumberFormatException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.al("Input string was not in a correct format.", ex);
        }
    }

    /** Tries to parse; the value goes to {@code result[0]} (0 on failure). */
    public static boolean a(String s, int[] result) {
        try {
            result[0] = a(s);
            return true;
        } catch (RuntimeException e) {
            result[0] = 0;
            return false;
        }
    }

    /** Formats with a numeric format ("X8", "D4" ...); empty format gives plain decimal. */
    public static String a(int value, String format) {
        return T.formatValue(value, format == null || format.isEmpty() ? null : format);
    }

    /** Plain decimal text. */
    public static String b(int value) {
        return Integer.toString(value);
    }
}
