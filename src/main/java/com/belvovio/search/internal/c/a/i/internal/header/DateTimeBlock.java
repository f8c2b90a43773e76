/*
 * Holds a date and time as six integer fields (month, day, year, hour, minute, second) and
 * converts between them, a 12-byte block and an optional DateTime. The byte constructor reads the
 * six fields as unsigned 16-bit values, in that order, at offsets 0, 2, 4, 6, 8 and 10, and
 * toBytes writes them back in the same order. toNullableValue treats a block whose fields are all
 * zero as "no date". Equality, hashing and copying all work over the same six fields.
 */
package com.belvovio.search.internal.c.a.i.internal.header;

import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.core.media.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.arrays.BitConverter;
import com.belvovio.search.internal.c.a.i.internal.arrays.CharUtil;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.core.media.imaging.internal.arrays.Int32Util;
import com.belvovio.search.internal.c.a.i.internal.arrays.Optional;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.c.a.i.internal.arrays.TypeHelper;
import com.belvovio.search.internal.core.media.imaging.internal.tgahelpers.BlockWriter;

public class DateTimeBlock implements DeepCloneable {
    private int month = 0;
    private int day = 0;
    private int year = 0;
    private int hour = 0;
    private int minute = 0;
    private int second = 0;

    public DateTimeBlock() {
    }

    /**
     * Each component is masked to its low 16 bits to fit the two-byte field it is later written
     * to; for example, a year of 70000 would be stored as 70000 & 0xFFFF = 4464.
     */
    public DateTimeBlock(DateTime dateTime) {
        this.month = dateTime.getMonth() & 0xFFFF;
        this.day = dateTime.getDay() & 0xFFFF;
        this.year = dateTime.getYear() & 0xFFFF;
        this.hour = dateTime.getHour() & 0xFFFF;
        this.minute = dateTime.getMinute() & 0xFFFF;
        this.second = dateTime.getSecond() & 0xFFFF;
    }

    /**
     * Values are stored exactly as given, with no masking. toNullableValue masks them later, but
     * equalsValue compares the raw ints.
     */
    public DateTimeBlock(int month, int day, int year, int hour, int minute, int second) {
        this.month = month;
        this.day = day;
        this.year = year;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public DateTimeBlock(byte[] dateTimeBytes) {
        if (dateTimeBytes == null) {
            throw new ArgumentNullException("dateTimeBytes");
        }
        // Any length other than 12 is rejected, because the six fields take exactly two bytes
        // each.
        if (dateTimeBytes.length != 12) {
            throw new ArgumentException(
                    StringHelper.concat(new String[]{"dateTimeBytes must be equal ", Int32Util.toText(12), "."}));
        }
        // Each read yields an unsigned value in 0..65535, so fields built from bytes always lie in
        // that range.
        month = BitConverter.toUInt16(dateTimeBytes, 0);
        day = BitConverter.toUInt16(dateTimeBytes, 2);
        year = BitConverter.toUInt16(dateTimeBytes, 4);
        hour = BitConverter.toUInt16(dateTimeBytes, 6);
        minute = BitConverter.toUInt16(dateTimeBytes, 8);
        second = BitConverter.toUInt16(dateTimeBytes, 10);
    }

    /**
     * Compares two blocks while tolerating nulls: two nulls are equal, exactly one null is
     * unequal, and otherwise the blocks are compared field by field.
     */
    public static boolean equalsNullable(DateTimeBlock value1, DateTimeBlock value2) {
        if (TypeHelper.referenceEquals(value1, null)) {
            return TypeHelper.referenceEquals(value2, null);
        }
        // value1 is known to be non-null here, so this branch always returns false.
        if (TypeHelper.referenceEquals(value2, null)) {
            return TypeHelper.referenceEquals(value1, null);
        }
        return value1.equalsValue(value2);
    }

    // Object
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DateTimeBlock && equalsValue((DateTimeBlock) other);
    }

    public final boolean equalsValue(DateTimeBlock other) {
        return month == other.month &&
                day == other.day &&
                year == other.year &&
                hour == other.hour &&
                minute == other.minute &&
                second == other.second;
    }

    @Override
    public int hashCode() {
        // Folds all six fields in a fixed order. The order here differs from the field order, but
        // it is the same for every instance, so equal blocks still hash alike.
        return (((((17 * 23 +
                CharUtil.validateChar(month)) * 23 +
                CharUtil.validateChar(hour)) * 23 +
                CharUtil.validateChar(day)) * 23 +
                CharUtil.validateChar(minute)) * 23 +
                CharUtil.validateChar(year)) * 23 +
                CharUtil.validateChar(second);
    }
    // ~Object

    public final DateTimeBlock copy() {
        return new DateTimeBlock(month, day, year, hour, minute, second);
    }

    public final byte[] toBytes() {
        // Writes the six fields in the same order the byte constructor reads them, so the bytes
        // from toBytes can be read back into an equal block.
        return new BlockWriter().writeInts(8, month, day, year, hour, minute, second).toBytes();
    }

    public final Optional<DateTime> toNullableValue() {
        // The result is empty only when all six masked fields are zero. If any one of them is
        // nonzero, a DateTime is built from all six masked values.
        if ((year & 0xFFFF) == 0 && (month & 0xFFFF) == 0 && (day & 0xFFFF) == 0 &&
                (hour & 0xFFFF) == 0 && (minute & 0xFFFF) == 0 && (second & 0xFFFF) == 0) {
            return new Optional<DateTime>();
        }
        return new Optional<DateTime>(new DateTime(year & 0xFFFF, month & 0xFFFF, day & 0xFFFF,
                hour & 0xFFFF, minute & 0xFFFF, second & 0xFFFF));
    }

    // DeepCloneable
    @Override
    public Object deepClone() {
        return copy();
    }
    // ~DeepCloneable
}
