package com.belvovio.search.internal.c.a.ms.System;

import java.util.Date;

/** Date and time value: NnH() now, NnP() a copy, u() copies into another, NnQ()/agG() the binary form, Jb()/fuO() add days/months. */
public class r extends com.belvovio.search.internal.compat.runtime.ms.System.DateTime {
    public r() {
    }

    public r(long ticks, int kind) {
        super(ticks, kind);
    }

    private static r of(com.belvovio.search.internal.compat.runtime.ms.System.DateTime d) {
        return new r(d.getTicks(), d.getKind());
    }

    public static r NnH() {
        return of(getNow());
    }

    public r NnP() {
        return of(this);
    }

    public void copyInto(r target) {
        copyTo(target);
    }

    public long toBinary() {
        return toLong();
    }

    public static r fromBinary(long binary) {
        return of(fromLong(binary));
    }

    public static Date toDate(r value) {
        return toJava(value);
    }

    public static r fromDate(Date date) {
        return of(fromJava(date));
    }

    public int ayZ() {
        return getYear();
    }

    public r plusDays(double days) {
        return of(addDays(days));
    }

    public r plusMonths(int months) {
        return of(addMonths(months));
    }

    /** a later than b. */
    public static boolean isAfter(r a, r b) {
        return compare(a, b) > 0;
    }

    /** a not later than b. */
    public static boolean isNotAfter(r a, r b) {
        return compare(a, b) <= 0;
    }

    /** a minus b. */
    public static com.belvovio.search.internal.c.a.ms.d.TimeSpan difference(r a, r b) {
        return new com.belvovio.search.internal.c.a.ms.d.TimeSpan(subtract(a, b));
    }

    /** Text by a custom format in a culture; see DateTime.format. */
    public String toString(String pattern, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return format(pattern, culture);
    }
}
