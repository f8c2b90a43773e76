/*
 * Holds a signed tick count and shows it as seconds or as hours, minutes, seconds and a
 * seven-digit fraction.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** A time interval in ticks of 100 ns; NsH() gives it in seconds. */
public class TimeSpan {
    private final long ticks;

    public TimeSpan(long ticks) {
        this.ticks = ticks;
    }

    public double getTotalSeconds() {
        // There are 10,000,000 ticks per second, so 25,000,000 ticks gives 2.5.
        return ticks / 10_000_000.0;
    }

    public String toString() {
        long s = Math.abs(ticks) / 10_000_000L;
        // Hours do not wrap at 24. For example, 90,061 seconds prints as 25:01:01.0000000, and
        // negative spans get a leading minus.
        return String.format("%s%02d:%02d:%02d.%07d", ticks < 0 ? "-" : "", s / 3600, s / 60 % 60, s % 60, Math.abs(ticks) % 10_000_000L);
    }
}
