/*
 * Static string helpers that give new names to inherited StringOps methods. Each one forwards its
 * arguments unchanged.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** String helpers: ei joins, mR tests equality, mH compares, cXG tests null or empty, bTj trims, aG makes a string of chars, S formats, a lowers case. */
public class ap extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected ap() {
    }

    public static final String EMPTY_STRING = "";

    public static String ei(Object... parts) {
        // Accepts any objects. How each part, including null, becomes text is decided by concat.
        return concat(parts);
    }

    public static boolean equalStrings(String a, String b) {
        return areEqual(a, b);
    }

    public static int compareStrings(String a, String b) {
        return compare(a, b);
    }

    public static boolean isEmpty(String s) {
        // True for null as well as for a zero-length string.
        return isNullOrEmpty(s);
    }

    public static String trimWhitespace(String s) {
        // Only the result is trimmed text, which the base trim produces.
        return trim(s);
    }

    public static String charsToString(char[] chars) {
        // Builds the string from all the chars in the array, through newString.
        return newString(chars);
    }

    public static String S(String format, Object... args) {
        // format is the pattern, and args fill its placeholders in order.
        return format(format, args);
    }

    public static String toLowerCase(String s, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        // A null culture becomes a null locale instead of being dereferenced, so in that case the
        // base decides the casing rules.
        return toLower(s, culture == null ? null : culture.getLocale());
    }
}
