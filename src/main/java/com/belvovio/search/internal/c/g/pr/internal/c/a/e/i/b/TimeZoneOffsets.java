/*
 * Computes a time zone's offset from UTC for a tick-based date value by converting its ticks to
 * java.time types and asking the zone's rules. A value of UTC kind names a single instant, so it
 * has exactly one offset. Any other kind is read as a wall-clock time, and the rules resolve it
 * themselves.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** Time zone offsets. */
public final class TimeZoneOffsets {
    /**
     * Subtracting this from a value's ticks rebases the count onto the epoch that
     * Instant.ofEpochSecond and LocalDateTime.ofEpochSecond count from.
     */
    private static final long EPOCH_TICKS = 621355968000000000L;
    private static final long TICKS_PER_SECOND = 10_000_000L;

    private TimeZoneOffsets() {
    }

    /**
     * The offset from UTC of {@code zone} at {@code dateTime}: a UTC value is taken as that
     * instant, any other as a wall-clock time in the zone.
     */
    public static TimeSpan getUtcOffset(TimeZone zone, i dateTime) {
        long ticks = dateTime.getTicks() - EPOCH_TICKS;
        long seconds = Math.floorDiv(ticks, TICKS_PER_SECOND);
        // floorDiv and floorMod keep the nanosecond part non-negative even before the epoch:
        // rebased ticks of -1 give second -1 and 9,999,999 × 100 = 999,999,900 nanos. One tick is
        // 100 ns.
        int nanos = (int) Math.floorMod(ticks, TICKS_PER_SECOND) * 100;
        int offsetSeconds;
        if (dateTime.getKind() == i.KIND_UTC) {
            offsetSeconds = zone.toZoneId().getRules()
                    .getOffset(java.time.Instant.ofEpochSecond(seconds, nanos)).getTotalSeconds();
        } else {
            LocalDateTime local = LocalDateTime.ofEpochSecond(seconds, nanos, ZoneOffset.UTC);
            // For a wall-clock time inside a gap or an overlap, ZoneRules.getOffset returns the
            // offset in force before the transition.
            offsetSeconds = zone.toZoneId().getRules().getOffset(local).getTotalSeconds();
        }
        // Offsets are whole seconds turned back into ticks: +02:00 gives 7200 × 10,000,000 =
        // 72,000,000,000. The long TICKS_PER_SECOND keeps the product in long arithmetic.
        return new TimeSpan(offsetSeconds * TICKS_PER_SECOND);
    }
}
