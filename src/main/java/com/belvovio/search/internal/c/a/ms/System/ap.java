package com.belvovio.search.internal.c.a.ms.System;

/** String helpers: ei joins, mR tests equality, mH compares, cXG tests null or empty, bTj trims, aG makes a string of chars, S formats, a lowers case. */
public class ap extends com.belvovio.search.internal.compat.runtime.ms.System.StringOps {
    protected ap() {
    }

    public static final String avhb = "";

    public static String ei(Object... parts) {
        return concat(parts);
    }

    public static boolean mR(String a, String b) {
        return areEqual(a, b);
    }

    public static int mH(String a, String b) {
        return compare(a, b);
    }

    public static boolean cXG(String s) {
        return isNullOrEmpty(s);
    }

    public static String bTj(String s) {
        return trim(s);
    }

    public static String aG(char[] chars) {
        return newString(chars);
    }

    public static String S(String format, Object... args) {
        return format(format, args);
    }

    public static String a(String s, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return toLower(s, culture == null ? null : culture.getLocale());
    }
}
