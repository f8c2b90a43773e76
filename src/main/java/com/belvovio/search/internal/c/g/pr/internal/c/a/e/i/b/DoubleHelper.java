/*
 * Parses doubles with Java's own syntax and writes ints with ASCII digits.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.util.Locale;

/** Double parsing and integer text. */
public final class DoubleHelper {
    private DoubleHelper() {
    }

    /** Parses a culture-invariant double; bad text throws a format error. */
    public static double parse(String text) {
        try {
            // Double.parseDouble always reads '.' as the separator and also accepts "NaN",
            // "Infinity" and a trailing d or f. Null text throws NullPointerException from trim.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("Input string was not in a correct format.", ex);
        }
    }

    /** The decimal text of an int. */
    public static String formatInt(int value) {
        // Locale.ROOT keeps the digits independent of the default locale.
        return String.format(Locale.ROOT, "%d", value);
    }
}
