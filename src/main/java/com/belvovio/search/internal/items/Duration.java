package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.CodePageLookup;
import com.belvovio.runtime.common.base.core.platform.lang.conversion.MathHelper;
import com.belvovio.runtime.common.base.core.platform.lang.switching.KeywordTable;
import com.belvovio.runtime.common.base.core.platform.lang.text.TextBuffer;
import com.belvovio.runtime.common.base.core.platform.system.DateTime;
import com.belvovio.runtime.common.base.core.platform.system.TimeSpan;
import com.belvovio.runtime.common.base.core.platform.system.exceptions.ArgumentException;

class Duration
        implements Comparable {
    private boolean negative;
    private int weeks;
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    private static final KeywordTable unitTable = new KeywordTable("+", "-", "", "", "", "", "", "", "");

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

    public Duration(String value) {
        this.negative = false;
        this.weeks = 0;
        this.days = 0;
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;

        String previous = null;
        Tokenizer tokenizer = new Tokenizer(value, StringDecoder.decode(new byte[] {}), true);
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
                    this.weeks = CodePageLookup.parseInt(previous);
                }
                break;
            case 4:
                if (previous != null) {
                    this.days = CodePageLookup.parseInt(previous);
                }
                break;
            case 6:
                if (previous != null) {
                    this.hours = CodePageLookup.parseInt(previous);
                }
                break;
            case 7:
                if (previous != null) {
                    this.minutes = CodePageLookup.parseInt(previous);
                }
                break;
            case 8:
                if (previous != null) {
                    this.seconds = CodePageLookup.parseInt(previous);
                }
                break;
        }
    }

    public Duration(int days, int hours, int minutes, int seconds) {
        if (((days < 0) || (hours < 0) || (minutes < 0) || (seconds < 0)) &&
                ((days > 0) || (hours > 0) || (minutes > 0) || (seconds > 0))) {
            throw new ArgumentException(StringDecoder.decode(new byte[] {}));
        }

        this.weeks = 0;
        this.days = MathHelper.abs(days);
        this.hours = MathHelper.abs(hours);
        this.minutes = MathHelper.abs(minutes);
        this.seconds = MathHelper.abs(seconds);

        this.negative = ((days < 0) || (hours < 0) || (minutes < 0) || (seconds < 0));
    }

    public Duration(DateTime start, DateTime end) {
        this.negative = (start.compareTo(end.copy()) > 0);
        if (this.negative) {
            // Swap the two dates so the span is measured forward
            DateTime startCopy = start.copy();
            end.copyTo(start);
            startCopy.copyTo(end);
        }
        TimeSpan span = DateTime.difference(end, start).toTimeSpan();
        this.days = span.getDays();
        this.hours = span.getHours();
        this.minutes = span.getMinutes();
        this.seconds = span.getSeconds();
        this.weeks = (span.getDays() / 7);
    }

    final DateTime addTo(DateTime date) {
        TimeSpan span = new TimeSpan(this.days, this.hours, this.minutes, this.seconds);
        if (isNegative()) {
            return DateTime.minus(date, span);
        }
        return DateTime.plus(date, span);
    }

    @Override
    public String toString() {
        TextBuffer sb = new TextBuffer();
        if (this.negative) {
            sb.appendChar('-');
        }
        sb.appendChar('P');
        if (this.weeks > 0) {
            sb.appendInt(this.weeks);
            sb.appendChar('W');
            return sb.toString();
        }
        if (this.days > 0) {
            sb.appendInt(this.days);
            sb.appendChar('D');
        }
        if ((this.hours > 0) || (this.minutes > 0) || (this.seconds > 0)) {
            sb.appendChar('T');
            if (this.hours > 0) {
                sb.appendInt(this.hours);
                sb.appendChar('H');
            }
            if (this.minutes > 0) {
                sb.appendInt(this.minutes);
                sb.appendChar('M');
            }
            if (this.seconds > 0) {
                sb.appendInt(this.seconds);
                sb.appendChar('S');
            }
        }

        if (this.hours + this.minutes + this.seconds + this.days + this.weeks == 0) {
            sb.appendString(StringDecoder.decode(new byte[] {}));
        }
        return sb.toString();
    }

    public int compare(Duration other) {
        if (other == null) {
            return 1;
        }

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
        return compare((Duration) yo);
    }
}
