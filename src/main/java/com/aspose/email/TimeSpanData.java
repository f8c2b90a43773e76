/*
 * Keeps a sign and separate week, day, hour, minute and second counts, filled from tokens, from
 * four signed numbers, from two date-times or by parseIcs. toString writes the counts back in
 * iCalendar duration form, addTo moves a date by them, and compare orders two spans field by
 * field.
 */
package com.aspose.email;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/** A duration as iCalendar writes it (weeks, or days, hours, minutes and seconds, possibly negative). */
public class TimeSpanData
        implements Comparable {
    private boolean negative;
    private int weeks;
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * applyUnit switches on a token's index in this list: 0 and 1 set the sign; 3, 4, 6, 7 and 8
     * set weeks, days, hours, minutes and seconds; a token that is not listed gives -1 and changes
     * nothing.
     */
    private static final List<String> unitTable = Arrays.asList("+", "-", "", "", "", "", "", "", "");

    public int getDays() {
        return this.days;
    }

    public int getHours() {
        return this.hours;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public boolean isNegative() {
        return this.negative;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public int getWeeks() {
        return this.weeks;
    }

    public TimeSpanData(String value) {
        this.negative = false;
        this.weeks = 0;
        this.days = 0;
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;

        // Each token is handled together with the one before it, so a unit token stores the number
        // just read; the first token has no predecessor and sets no count.
        String previous = null;
        StringTokenizer tokenizer = new StringTokenizer(value, StringDecoder.decode(new byte[] {}), true);
        while (tokenizer.hasMoreTokens()) {
            String curr = previous;
            previous = tokenizer.nextToken();
            applyUnit(previous, curr);
        }
    }

    private void applyUnit(String token, String previous) {
        switch (unitTable.indexOf(token)) {
            case 0:
                this.negative = false;
                break;
            case 1:
                this.negative = true;
                break;
            case 3:
                if (previous != null) {
                    // If the preceding token is not an integer, parseInt throws
                    // NumberFormatException.
                    this.weeks = Integer.parseInt(previous);
                }
                break;
            case 4:
                if (previous != null) {
                    this.days = Integer.parseInt(previous);
                }
                break;
            case 6:
                if (previous != null) {
                    this.hours = Integer.parseInt(previous);
                }
                break;
            case 7:
                if (previous != null) {
                    this.minutes = Integer.parseInt(previous);
                }
                break;
            case 8:
                if (previous != null) {
                    this.seconds = Integer.parseInt(previous);
                }
                break;
        }
    }

    public TimeSpanData(int days, int hours, int minutes, int seconds) {
        // Mixed signs are rejected, for example (1, -2, 0, 0); all zero or all of one sign is
        // accepted, and (0, -1, -30, 0) becomes hours 1, minutes 30, negative.
        if (((days < 0) || (hours < 0) || (minutes < 0) || (seconds < 0)) &&
                ((days > 0) || (hours > 0) || (minutes > 0) || (seconds > 0))) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[] {}));
        }

        this.weeks = 0;
        this.days = Math.abs(days);
        this.hours = Math.abs(hours);
        this.minutes = Math.abs(minutes);
        this.seconds = Math.abs(seconds);

        this.negative = ((days < 0) || (hours < 0) || (minutes < 0) || (seconds < 0));
    }

    public TimeSpanData(LocalDateTime start, LocalDateTime end) {
        this.negative = (start.compareTo(end) > 0);
        if (this.negative) {
            // Swap the two dates so the span is measured forward
            LocalDateTime startCopy = start;
            start = end;
            end = startCopy;
        }
        java.time.Duration span = java.time.Duration.between(start, end);
        // days holds the whole span in days, not a remainder, while hours, minutes and seconds are
        // parts within a day; weeks is those days divided by 7, so 9 days 3 hours gives days 9,
        // hours 3, weeks 1.
        this.days = (int) span.toDays();
        this.hours = span.toHoursPart();
        this.minutes = span.toMinutesPart();
        this.seconds = span.toSecondsPart();
        this.weeks = ((int) span.toDays() / 7);
    }

    final LocalDateTime addTo(LocalDateTime date) {
        // Weeks are not part of this span; the magnitude is added, or subtracted when the span is
        // negative.
        java.time.Duration span = java.time.Duration.ofDays(this.days).plusHours(this.hours).plusMinutes(this.minutes).plusSeconds(this.seconds);
        if (isNegative()) {
            return date.minus(span);
        }
        return date.plus(span);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.negative) {
            sb.append('-');
        }
        sb.append('P');
        // Any weeks are written alone and end the text, as in P2W.
        if (this.weeks > 0) {
            sb.append(this.weeks);
            sb.append('W');
            return sb.toString();
        }
        if (this.days > 0) {
            sb.append(this.days);
            sb.append('D');
        }
        // T appears only when a time part is set: days 1 and hours 2 give P1DT2H, and negative 15
        // minutes gives -PT15M.
        if ((this.hours > 0) || (this.minutes > 0) || (this.seconds > 0)) {
            sb.append('T');
            if (this.hours > 0) {
                sb.append(this.hours);
                sb.append('H');
            }
            if (this.minutes > 0) {
                sb.append(this.minutes);
                sb.append('M');
            }
            if (this.seconds > 0) {
                sb.append(this.seconds);
                sb.append('S');
            }
        }

        if (this.hours + this.minutes + this.seconds + this.days + this.weeks == 0) {
            sb.append(StringDecoder.decode(new byte[] {}));
        }
        return sb.toString();
    }

    public int compare(TimeSpanData other) {
        if (other == null) {
            return 1;
        }

        // A difference in sign decides first, through the extreme int values. Otherwise the first
        // differing count, from weeks down to seconds, decides by its difference, so P1D against
        // PT5H gives 1; counts are compared as magnitudes.
        if (isNegative() != other.isNegative()) {
            if (isNegative()) {
                return Integer.MAX_VALUE;
            }
            return Integer.MIN_VALUE;
        }
        if (getWeeks() != other.getWeeks()) {
            return getWeeks() - other.getWeeks();
        }
        if (getDays() != other.getDays()) {
            return getDays() - other.getDays();
        }
        if (getHours() != other.getHours()) {
            return getHours() - other.getHours();
        }
        if (getMinutes() != other.getMinutes()) {
            return getMinutes() - other.getMinutes();
        }
        return getSeconds() - other.getSeconds();
    }

    @Override
    public int compareTo(Object yo) {
        // An argument that is not a TimeSpanData throws ClassCastException; null reaches compare
        // and gives 1.
        return compare((TimeSpanData) yo);
    }

    /** Parses an iCalendar duration such as -PT15M, P1DT2H or P2W. */
    static TimeSpanData parseIcs(String text) {
        // Trimming and upper-casing accept forms like -pt15m; a leading + or - is removed, and
        // only - sets the sign.
        String duration = text == null ? "" : text.trim().toUpperCase();
        boolean minus = duration.startsWith("-");
        if (duration.startsWith("-") || duration.startsWith("+")) {
            duration = duration.substring(1);
        }
        if (!duration.startsWith("P") || duration.length() < 3) {
            throw new IllegalArgumentException("Invalid duration: " + text);
        }
        int[] parts = new int[5]; // weeks, days, hours, minutes, seconds
        boolean time = false;
        // -1 marks that no digits are pending; long digit runs wrap around int without any error.
        int number = -1;
        for (int n = 1; n < duration.length(); n++) {
            char c = duration.charAt(n);
            if (Character.isDigit(c)) {
                number = (number < 0 ? 0 : number * 10) + (c - '0');
                continue;
            }
            if (c == 'T') {
                time = true;
                continue;
            }
            int index = "WDHMS".indexOf(c);
            // Each unit letter needs digits before it. W or D must come before T, and H, M or S
            // after it, so P1H and PT1D fail. A repeated unit overwrites the earlier one, so P1D2D
            // gives 2 days.
            if (number < 0 || index < 0 || (index >= 2) != time) {
                throw new IllegalArgumentException("Invalid duration: " + text);
            }
            parts[index] = number;
            number = -1;
        }
        // Digits with no unit after them, as in PT15, are rejected.
        if (number >= 0) {
            throw new IllegalArgumentException("Invalid duration: " + text);
        }
        int sign = minus ? -1 : 1;
        // The signed counts go through the four-value constructor, which keeps magnitudes, so
        // -PT15M traces to (0, 0, -15, 0): minutes 15, negative. Weeks and the sign are set
        // afterwards, because that constructor resets weeks and reports an all-zero span as not
        // negative; this way -PT0S stays negative.
        TimeSpanData result = new TimeSpanData(sign * parts[1], sign * parts[2], sign * parts[3], sign * parts[4]);
        result.weeks = parts[0];
        result.negative = minus;
        return result;
    }
}
