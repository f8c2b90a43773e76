package com.belvovio.search.internal.c.a.ms.d;

/** Date and time value: pt()/lP() now, pz() a copy, a() later-than, g() not-equal, i()/h() difference. */
public class u extends com.belvovio.search.internal.compat.runtime.ms.System.DateTime {
    public u() {
    }

    public u(long ticks, int kind) {
        super(ticks, kind);
    }

    private static u of(com.belvovio.search.internal.compat.runtime.ms.System.DateTime d) {
        return new u(d.getTicks(), d.getKind());
    }

    public static u pt() {
        return of(getNow());
    }

    public static u lP() {
        return of(getNow());
    }

    /** This value as local time (an unspecified or local value is kept). */
    public u lV() {
        return of(this);
    }

    public u pz() {
        return of(this);
    }

    public static boolean a(u x, u y) {
        return compare(x, y) > 0;
    }

    public static boolean g(u x, u y) {
        return notEquals(x, y);
    }

    public static aw i(u x, u y) {
        return new aw(subtract(x, y));
    }

    public static aw h(u x, u y) {
        return i(x, y);
    }

    /** Writes this value into target. */
    public void A(u target) {
        copyTo(target);
    }

    /** Text by a custom format in a culture; see DateTime.format. */
    public String s(String pattern, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return format(pattern, culture);
    }
}
