/*
 * Turns a double into plain decimal text without exponent or trailing zeros, then swaps in the
 * decimal separator of the given culture's locale.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

/** Double formatting: the shortest text that reads back to the same value. */
public final class DoubleFormatter {
    private DoubleFormatter() {
    }

    /** The value's text with the culture's decimal separator; "NaN", "Infinity", "-Infinity" for the specials. */
    public static String format(double value, com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.m.RuntimeCulture culture) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.isNaN(value) ? "NaN" : value > 0 ? "Infinity" : "-Infinity";
        }
        // 1.0 gives "1", 1e20 gives "100000000000000000000", and -0.0 gives "0" because BigDecimal
        // has no negative zero.
        String text = new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        char separator = DecimalFormatSymbols.getInstance(culture.getLocale()).getDecimalSeparator();
        return separator == '.' ? text : text.replace('.', separator);
    }
}
