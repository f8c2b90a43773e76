/*
 * Stores a point in time as a tick count plus a kind, and converts it to and from java.time,
 * java.util.Date, a packed long and formatted text. toTicks and toLocalDateTime treat the ticks as
 * wall-clock time with no zone shift; only toJava applies a zone. Arithmetic returns new instances
 * through the range-checked constructor, and copyTo is the one method that changes an existing
 * value. Equality, hashing and ordering look at ticks alone.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Date and time as a mutable value: ticks of 100 ns since 0001-01-01 00:00 and a kind (0 unspecified,
 * 1 UTC, 2 local). Copies are made with copy(); copyTo writes this value into another instance.
 * The binary form (toLong/fromLong) keeps the kind in the top two bits.
 */
public class DateTime implements Comparable<DateTime>, java.io.Serializable {
    public static final long TICKS_PER_MILLISECOND = 10_000L;
    public static final long TICKS_PER_DAY = 864_000_000_000L;
    /**
     * Tick count at the Unix epoch. toTicks adds it and toLocalDateTime subtracts it to move
     * between this count and java.time epoch seconds.
     */
    private static final long EPOCH_TICKS = 621_355_968_000_000_000L;
    /**
     * Largest tick count the constructor accepts. It is below 2^62, so it fits under the kind bits
     * in toLong.
     */
    private static final long MAX_TICKS = 3_155_378_975_999_999_999L;

    private long ticks;
    private int kind;

    /** The minimum value, 0001-01-01 00:00. */
    public DateTime() {
    }

    public DateTime(long ticks) {
        this(ticks, 0);
    }

    public DateTime(long ticks, int kind) {
        // Only ticks are range-checked. addTicks, addDays, addMonths and fromLong all pass through
        // here, so their out-of-range results throw.
        if (ticks < 0 || ticks > MAX_TICKS) throw new ArgumentOutOfRangeException("ticks");
        this.ticks = ticks;
        this.kind = kind;
    }

    public long getTicks() {
        return ticks;
    }

    public int getKind() {
        return kind;
    }

    public static DateTime getNow() {
        // LocalDateTime.now() reads the system clock in the default zone, and kind 2 marks the
        // result as local.
        return fromLocal(LocalDateTime.now(), 2);
    }

    public DateTime copy() {
        return new DateTime(ticks, kind);
    }

    /** Writes this value into target. */
    public void copyTo(DateTime target) {
        // Fields are written directly with no range check; this is safe because this value already
        // passed the check.
        target.ticks = ticks;
        target.kind = kind;
    }

    /** The binary form: ticks with the kind in bits 62 and 63. */
    public long toLong() {
        // For example, kind 1 sets bit 62, so ticks 5 become 0x4000000000000005.
        return ticks | ((long) kind << 62);
    }

    public static DateTime fromLong(long binary) {
        // The mask keeps the low 62 bits as ticks, and the unsigned shift gives a kind from 0 to
        // 3, undoing toLong.
        return new DateTime(binary & 0x3FFF_FFFF_FFFF_FFFFL, (int) (binary >>> 62));
    }

    private static long toTicks(LocalDateTime t) {
        // Reads the wall-clock fields as if they were UTC, so no zone shift is applied.
        // Nanoseconds below 100 are dropped, so 150 ns adds 1 tick.
        Instant i = t.toInstant(ZoneOffset.UTC);
        return EPOCH_TICKS + i.getEpochSecond() * 10_000_000L + i.getNano() / 100;
    }

    private static DateTime fromLocal(LocalDateTime t, int kind) {
        return new DateTime(toTicks(t), kind);
    }

    /** The wall-clock date and time of this value. */
    public LocalDateTime toLocalDateTime() {
        long t = ticks - EPOCH_TICKS;
        // floorDiv and floorMod keep the nanosecond part non-negative. Ticks one below the epoch
        // give second -1 and 999999900 ns.
        return LocalDateTime.ofEpochSecond(Math.floorDiv(t, 10_000_000L), (int) Math.floorMod(t, 10_000_000L) * 100, ZoneOffset.UTC);
    }

    /** A java.util.Date of the same instant; an unspecified kind counts as local time. */
    public static Date toJava(DateTime value) {
        LocalDateTime t = value.toLocalDateTime();
        // Only kind 1 is read as UTC; kinds 0 and 2 use the system default zone.
        Instant i = value.kind == 1 ? t.toInstant(ZoneOffset.UTC) : t.atZone(ZoneId.systemDefault()).toInstant();
        return Date.from(i);
    }

    /** The local time of a java.util.Date; null gives the minimum value. */
    public static DateTime fromJava(Date date) {
        if (date == null) return new DateTime();
        // Converts through the system default zone, so toJava on the result gives back the same
        // instant.
        return fromLocal(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()), 2);
    }

    /**
     * Text by a custom format: yyyy/yy year, MMMM/MMM/MM/M month, dddd/ddd/dd/d day, HH/H and hh/h hour,
     * mm/m minute, ss/s second, f.. fraction, tt AM/PM; text in quotes or after a backslash is literal.
     */
    public String format(String pattern, com.belvovio.search.internal.compat.runtime.ms.System.Globalization.CultureInfo culture) {
        // A null culture formats with Locale.ROOT, which decides the month names, day names and
        // AM/PM text.
        java.util.Locale locale = culture == null ? java.util.Locale.ROOT : culture.getLocale();
        return toLocalDateTime().format(DateTimeFormatter.ofPattern(toJavaPattern(pattern), locale));
    }

    /**
     * Turns a custom pattern into a DateTimeFormatter pattern by reading runs of one character.
     * For example, "ddd, dd MMM yyyy" becomes "EEE, dd MMM yyyy".
     */
    static String toJavaPattern(String p) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < p.length()) {
            char c = p.charAt(i);
            int n = 1;
            while (i + n < p.length() && p.charAt(i + n) == c) n++;
            switch (c) {
                // Three or more y give a four-digit year; one or two give yy.
                case 'y': sb.append(n <= 2 ? "yy" : "yyyy"); break;
                case 'M': sb.append("M".repeat(Math.min(n, 4))); break;
                // Three or more d name the weekday; one or two stay the day of the month.
                case 'd': sb.append(n >= 4 ? "EEEE" : n == 3 ? "EEE" : "d".repeat(n)); break;
                case 'H': case 'h': case 'm': case 's': sb.append(String.valueOf(c).repeat(Math.min(n, 2))); break;
                // Fraction digits are capped at seven, one tick. F is handled the same as f.
                case 'f': case 'F': sb.append("S".repeat(Math.min(n, 7))); break;
                // One a covers the whole run of t, so "t" and "tt" both print the full AM/PM
                // marker.
                case 't': sb.append('a'); break;
                case '\'':
                case '"': {
                    int end = p.indexOf(c, i + 1);
                    // An unclosed quote takes the rest of the pattern as literal text.
                    if (end < 0) end = p.length();
                    quote(sb, p.substring(i + 1, end));
                    i = end + 1;
                    continue;
                }
                case '\\':
                    if (i + 1 < p.length()) quote(sb, p.substring(i + 1, i + 2));
                    // Skips both the backslash and the escaped character. A trailing backslash is
                    // dropped.
                    i += 2;
                    continue;
                default:
                    // Other letters are quoted so DateTimeFormatter prints them rather than
                    // reading them as fields; for example, T stays a literal T.
                    if (Character.isLetter(c)) quote(sb, p.substring(i, i + n));
                    else sb.append(p, i, i + n);
            }
            i += n;
        }
        return sb.toString();
    }

    /** Literal text in pattern form: runs in quotes, each single quote as two quotes. */
    private static void quote(StringBuilder sb, String text) {
        // The -1 limit keeps empty runs, so quote of a single quote gives runs "" and "" and
        // appends just ''.
        String[] runs = text.split("'", -1);
        for (int i = 0; i < runs.length; i++) {
            if (i > 0) sb.append("''");
            if (!runs[i].isEmpty()) sb.append('\'').append(runs[i]).append('\'');
        }
    }

    public int getYear() {
        return toLocalDateTime().getYear();
    }

    public DateTime addDays(double days) {
        // Fractional days are rounded to the nearest tick; 0.5 adds 432000000000 ticks.
        return addTicks(Math.round(days * TICKS_PER_DAY));
    }

    public DateTime addMonths(int months) {
        // java.time clamps the day, so day 31 plus one month into a 30-day month gives day 30. The
        // kind is kept.
        return fromLocal(toLocalDateTime().plusMonths(months), kind);
    }

    public DateTime addTicks(long delta) {
        return new DateTime(ticks + delta, kind);
    }

    /** Ticks of a minus ticks of b. */
    public static long subtract(DateTime a, DateTime b) {
        // Kinds are ignored. The result is in ticks, 10000 per millisecond.
        return a.ticks - b.ticks;
    }

    public static int compare(DateTime a, DateTime b) {
        return Long.compare(a.ticks, b.ticks);
    }

    public int compareTo(DateTime other) {
        return compare(this, other);
    }

    public static boolean notEquals(DateTime a, DateTime b) {
        return a.ticks != b.ticks;
    }

    public boolean equals(Object o) {
        // Only ticks count, so values with the same ticks but different kinds are equal, in line
        // with compare and hashCode.
        return o instanceof DateTime && ((DateTime) o).ticks == ticks;
    }

    public int hashCode() {
        return Long.hashCode(ticks);
    }

    public String toString() {
        // Uses a fixed pattern with no fraction or kind, so values that differ by less than a
        // second print the same.
        return toLocalDateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
