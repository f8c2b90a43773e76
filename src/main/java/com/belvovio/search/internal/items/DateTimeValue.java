/*
 * Holds a date and time in a ZonedValue that tracks the UTC flag and time zone, while DateTimeBase
 * keeps the date part. parseValue turns text into a DateTime, choosing a general or exact format
 * from the markers in the text. toString joins the base text, 'T' and the zoned value's text.
 */
package com.belvovio.search.internal.items;

import com.belvovio.a.c.a.a.e.a.conversion.StringHelper;
import com.belvovio.runtime.common.base.core.platform.lang.regex.PatternMatcher;
import com.belvovio.runtime.common.base.core.platform.lang.text.TextBuffer;
import com.belvovio.runtime.common.base.core.platform.system.DateTime;
import com.belvovio.runtime.common.base.core.platform.system.exceptions.FormatException;

class DateTimeValue
        extends DateTimeBase {
    private static final String BasicDateFormat = StringDecoder.decode(new byte[] {});
    private static final String BasicDateTimeFormat = StringDecoder.decode(new byte[] {});
    private static final String ShortDateTimeFormat = StringDecoder.decode(new byte[] {});
    private static final String DefaultDateFormat = StringDecoder.decode(new byte[] {});
    /**
     * Backs the UTC and time zone accessors, which read and write this wrapper directly.
     */
    private final ZonedValue value;

    public boolean isUtc() {
        return this.value.isUtc();
    }

    public void setUtc(boolean value) {
        this.value.setUtc(value);
    }

    public ZoneOptions getTimeZone() {
        return this.value.getTimeZone();
    }

    public void setTimeZone(ZoneOptions value) {
        this.value.setTimeZone(value);
    }

    public static DateTime parseValue(String value) {
        Preconditions.checkNotNull(value, StringDecoder.decode(new byte[] {}));
        // Any 'Z' past the first character switches on the style flags, for both the general and
        // the exact parse.
        int dateTimeStyles = StringHelper.indexOf(value, 'Z') > 0 ? 80 : 0;
        // Text with a hyphen past index 0 takes the general parser and skips all exact-format
        // handling.
        if (StringHelper.indexOf(value, '-') > 0) {
            return DateTime.parse(value, null, dateTimeStyles);
        }

        // Pick the exact format from where the 'T' and 'Z' markers are placed
        String format = DefaultDateFormat;
        // Eight digits, 'T', six digits, 'Z' puts T at 8 and Z at 15; eight digits, 'T', four
        // digits, 'Z' puts Z at 13; a T at 8 with no Z keeps BasicDateFormat.
        if (StringHelper.indexOf(value, 'T') == 8) {
            format = BasicDateFormat;
            if (StringHelper.indexOf(value, 'Z') == 15) {
                format = BasicDateTimeFormat;
            }
            if (StringHelper.indexOf(value, 'Z') == 13) {
                format = ShortDateTimeFormat;
            }
        }
        // One fixed string maps straight to DateTime.MIN_VALUE without parsing.
        if (StringHelper.areEqual(value, StringDecoder.decode(new byte[] {}))) {
            return (DateTime.MIN_VALUE.copy());
        }
        try {
            return (DateTime.parseExact(value, format, null, dateTimeStyles));
        } catch (FormatException e) {
            // Text matching the pattern rethrows the FormatException; anything else falls back to
            // DateTime.MIN_VALUE.
            if (PatternMatcher.isMatch(value, StringDecoder.decode(new byte[] {}))) {
                throw e;
            }
            return (DateTime.MIN_VALUE.copy());
        }
    }

    public DateTimeValue() {
        // The base is left to DateTimeBase's no-argument constructor, while the zoned value takes
        // the current time.
        this.value = new ZonedValue(DateTime.now().copy(), ZoneOptions.getDefault());
    }

    public DateTimeValue(DateTime value) {
        // Base and zoned value are each handed their own copy() result.
        super(value.copy());
        this.value = new ZonedValue(value.copy(), ZoneOptions.getDefault());
    }

    public DateTimeValue(DateTime value, boolean convertToUtc) {
        super(value.copy());
        this.value = new ZonedValue(value.copy(), ZoneOptions.getDefault(), convertToUtc);
    }

    public DateTimeValue(String value) {
        this(value, null);
    }

    public DateTimeValue(DateTime value, ZoneOptions zoneOptions) {
        super(value.copy());
        this.value = new ZonedValue(value.copy(), zoneOptions);
    }

    public DateTimeValue(String value, ZoneOptions zoneOptions) {
        // parseValue runs twice, once for the base and once for the zoned value, so any parse
        // exception is thrown before either is set.
        super(parseValue(value).copy());
        try {
            this.value = new ZonedValue(parseValue(value).copy(), zoneOptions, StringHelper.contains(value, ""));
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    public DateTimeValue(boolean convertToUtc) {
        this.value = new ZonedValue(DateTime.now().copy(), ZoneOptions.getDefault(), convertToUtc);
    }

    @Override
    public String toString() {
        TextBuffer sb = new TextBuffer(super.toString());
        sb.appendChar('T');
        sb.appendString(this.value.toString());
        return sb.toString();
    }
}
