/*
 * Holds hours, minutes and seconds as three ints with no range checks, so values such as 25 hours
 * or 90 seconds are stored as given. The byte form is six bytes holding three unsigned 16-bit
 * values in the order hours, minutes, seconds. The byte constructor reads them, and toBytes writes
 * them back with ByteWriter in the same order. DocumentHeader uses this class for its six-byte
 * timestamp field, comparing instances with areEqual and duplicating them with copy.
 */
package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.api.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.api.imaging.internal.binary.ByteWriter;

public class TimeValue implements DeepCloneable {

    private int hours;
    private int minutes;
    private int seconds;

    /**
     * All three parts stay zero.
     */
    public TimeValue() {
    }

    public TimeValue(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Requires exactly 6 bytes: bytes 0 to 1 give hours, 2 to 3 minutes and 4 to 5 seconds, each
     * in 0..65535.
     */
    public TimeValue(byte[] timeBytes) {
        if (timeBytes == null)
            throw new ArgumentNullException("timeBytes");
        if (timeBytes.length != 6)
            throw new ArgumentException2(StringHelper.concat(new String[]{"timeBytes must be equal ", Int32Util.format(6), "."}));
        this.hours = BitConverter.toUInt16(timeBytes, 0);
        this.minutes = BitConverter.toUInt16(timeBytes, 2);
        this.seconds = BitConverter.toUInt16(timeBytes, 4);
    }

    /**
     * Null-aware: two nulls are equal, exactly one null is unequal, otherwise the three parts are
     * compared.
     */
    public static boolean areEqual(TimeValue a, TimeValue b) {
        if (TypeHelper.referenceEquals(a, null))
            return TypeHelper.referenceEquals(b, null);
        if (TypeHelper.referenceEquals(b, null))
            return TypeHelper.referenceEquals(a, null);
        return a.isEqualTo(b);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof TimeValue)) return false;

        TimeValue that = (TimeValue) obj;
        return this.isEqualTo(that);
    }

    /**
     * other must be non-null; the parts are compared as stored, so 0:60:0 and 1:0:0 differ.
     */
    public final boolean isEqualTo(TimeValue other) {

        return (hours == other.hours) &&
                (minutes == other.minutes) &&
                (seconds == other.seconds);
    }

    @Override
    public int hashCode() {

        // Folds in hours, minutes and seconds in that order, so the same numbers in different
        // slots usually hash differently.
        int hash = 17;
        hash = 23 * hash + CharUtil.getHashCode(hours);
        hash = 23 * hash + CharUtil.getHashCode(minutes);
        hash = 23 * hash + CharUtil.getHashCode(seconds);
        return hash;
    }

    /**
     * Returns a separate instance with the same three parts.
     */
    public final TimeValue copy() {

        return new TimeValue(hours, minutes, seconds);
    }

    public final byte[] toBytes() {

        // Writes the parts in the order the byte constructor reads them.
        return new ByteWriter()
                .appendNumbers(8, hours, minutes, seconds)
                .toArray();
    }

    @Override
    public Object deepClone() {
        return copy();
    }
}
