/*
 * DateTime subclass whose factories turn a base DateTime into a u by copying its ticks and kind.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Date and time value: pt() now, pz() a copy, s() formats. */
public class u extends com.belvovio.search.internal.compat.runtime.ms.System.DateTime {
    public u() {
    }

    public u(long ticks, int kind) {
        super(ticks, kind);
    }

    private static u of(com.belvovio.search.internal.compat.runtime.ms.System.DateTime d) {
        // Re-creates the value as a u with the same ticks and kind, for both now and copies.
        return new u(d.getTicks(), d.getKind());
    }

    public static u pt() {
        return of(getNow());
    }

    public u pz() {
        return of(this);
    }

    /** Text by a custom format in a culture; see DateTime.format. */
    public String s(String pattern, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        return format(pattern, culture);
    }
}
