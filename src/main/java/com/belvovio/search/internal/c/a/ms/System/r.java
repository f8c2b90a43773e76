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

    public void u(r target) {
        copyTo(target);
    }

    public long NnQ() {
        return toLong();
    }

    public static r agG(long binary) {
        return of(fromLong(binary));
    }

    public static Date t(r value) {
        return toJava(value);
    }

    public static r W(Date date) {
        return of(fromJava(date));
    }

    public int ayZ() {
        return getYear();
    }

    public r Jb(double days) {
        return of(addDays(days));
    }

    public r fuO(int months) {
        return of(addMonths(months));
    }

    /** a later than b. */
    public static boolean b(r a, r b) {
        return compare(a, b) > 0;
    }

    /** a not later than b. */
    public static boolean d(r a, r b) {
        return compare(a, b) <= 0;
    }

    /** a minus b. */
    public static com.belvovio.search.internal.c.a.ms.d.aw i(r a, r b) {
        return new com.belvovio.search.internal.c.a.ms.d.aw(subtract(a, b));
    }

    /** Text by a custom format in a culture; see DateTime.format. */
    public String k(String pattern, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return format(pattern, culture);
    }
}
