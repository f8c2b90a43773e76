package com.belvovio.search.internal.compat.runtime.ms.System;

/** A date and time value read and written in its 64-bit binary form; see DateTime. */
public class LongValue extends DateTime {
    public LongValue() {
    }

    public LongValue(long ticks, int kind) {
        super(ticks, kind);
    }

    public static LongValue fromLong(long binary) {
        DateTime d = DateTime.fromLong(binary);
        return new LongValue(d.getTicks(), d.getKind());
    }
}
