/*
 * Converts doubles to and from text with fixed separators and without exponents.
 */
package com.belvovio.search.internal.c.a.ms.d;

import com.belvovio.search.internal.compat.runtime.ms.System.FormatException;

/** Double text conversions with invariant digits: toString and a() format, b() parses. */
public class DoubleConvert {
    protected DoubleConvert() {
    }

    /** Shortest text that reads back as the same value; whole numbers have no fraction part. */
    public static String toString(double value) {
        // Special values are handled first, because the later checks assume a finite value.
        if (Double.isNaN(value)) return "NaN";
        if (Double.isInfinite(value)) return value > 0 ? "Infinity" : "-Infinity";
        // Whole values below 1e15 in magnitude print as integers. For example, 3.0 gives "3" and
        // -0.0 gives "0".
        if (value == Math.rint(value) && Math.abs(value) < 1e15) return Long.toString((long) value);
        // Double.toString digits read back as the same double. BigDecimal then drops trailing
        // zeros and the exponent, so 1.5E-7 gives "0.00000015" and 1e20 gives
        // "100000000000000000000".
        return new java.math.BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
    }

    public static String toString(double value, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return toString(value);
    }

    public static double parse(String s, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        if (s == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("s");
        try {
            // Surrounding whitespace is trimmed. Double.parseDouble also accepts "NaN", "Infinity"
            // and a trailing d or f.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            // NumberFormatException is turned into the runtime's FormatException.
            throw new FormatException("Input string was not in a correct format.");
        }
    }
}
