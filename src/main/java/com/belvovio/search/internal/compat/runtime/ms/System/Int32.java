/*
 * Static helpers for converting between int and text; format ignores its culture and always writes
 * Integer.toString digits, and parsing turns Java's NumberFormatException into FormatException.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** 32-bit integer text conversions (invariant digits). */
public class Int32 {
    protected Int32() {
    }

    public static String toString(int value) {
        return Integer.toString(value);
    }

    public static String format(int value, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return Integer.toString(value);
    }

    /** Parses optional white space, sign and decimal digits; anything else throws FormatException. */
    public static int parse(String s) {
        if (s == null) throw new ArgumentNullException("s");
        try {
            // trim drops leading and trailing characters up to U+0020, and parseInt then takes an
            // optional sign: "  -42 " gives -42, while "4 2" or the overflowing "2147483648"
            // throws.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new FormatException("Input string was not in a correct format.");
        }
    }

    /** Puts the parsed value into result[0]; false (and 0) when the text is not a valid int. */
    public static boolean tryParse(String s, int[] result) {
        try {
            // result needs at least one slot; null text stores 0 and returns false without
            // parsing.
            result[0] = s == null ? 0 : Integer.parseInt(s.trim());
            return s != null;
        } catch (NumberFormatException e) {
            result[0] = 0;
            return false;
        }
    }

    public static int getHashCode(int value) {
        return value;
    }
}
