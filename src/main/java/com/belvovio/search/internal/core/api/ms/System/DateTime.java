/*
 * Core API date and time value that extends r and passes ticks and kind straight to it.
 */
package com.belvovio.search.internal.core.api.ms.System;

/** Date and time value; see compat.runtime.ms.System.DateTime. */
public class DateTime extends com.belvovio.search.internal.c.a.ms.System.r {
    public DateTime() {
    }

    public DateTime(long ticks, int kind) {
        super(ticks, kind);
    }

    /** The local time of a java.util.Date; null gives the minimum value. */
    public static DateTime fromJava(java.util.Date date) {
        // The compat DateTime does the conversion, and its ticks and kind are then copied into a
        // new core DateTime, so callers get this type.
        com.belvovio.search.internal.compat.runtime.ms.System.DateTime d = com.belvovio.search.internal.compat.runtime.ms.System.DateTime.fromJava(date);
        return new DateTime(d.getTicks(), d.getKind());
    }
}
