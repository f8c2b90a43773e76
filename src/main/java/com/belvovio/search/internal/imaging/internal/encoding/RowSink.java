/*
 * A growable character buffer with append, insert, remove, replace and format operations, keeping
 * text in a char array whose first length slots are live and the rest spare. Writes go through
 * writeChars, moveChars, writeString and writeChar, which copy into the array but never change
 * length, so each public method sets length itself afterwards. toString builds a String once and
 * caches it in cachedString, and a mutating method drops that cache through ensureCapacity before
 * writing whenever one is held. maxCapacity caps growth, and formatting is handed to
 * StringHelper.appendFormat, which writes into this buffer.
 */
package com.belvovio.search.internal.imaging.internal.encoding;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidArgumentException;
import com.belvovio.search.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.search.internal.c.a.i.internal.arrays.Environment;
import com.belvovio.search.internal.c.a.i.internal.arrays.FormatProvider;
import com.belvovio.search.internal.c.a.i.internal.arrays.StringHelper;
import com.belvovio.search.internal.imaging.system.ClassMarker;

import java.util.Arrays;

/**
 * Mutating methods return this so calls can be chained; the class has no synchronization of its
 * own.
 */
@ClassMarker
public final class RowSink {
    /**
     * Count of live characters; slots from here to the end of chars are spare capacity and may
     * hold stale data.
     */
    private int length;
    /**
     * Backing array, the only authoritative copy of the text; it can be zero-length when built
     * from an empty string.
     */
    private char[] chars;
    /**
     * Text of the first length characters as built by toString; null means it must be rebuilt
     * before use.
     */
    private String cachedString;
    /**
     * Growth limit checked by setLength and ensureCapacity; every public constructor leaves it at
     * Integer.MAX_VALUE.
     */
    private int maxCapacity;

    /**
     * Copies len characters of s starting at startIndex into a buffer of at least capacity slots,
     * with no growth limit.
     */
    public RowSink(String s, int startIndex, int len, int capacity) {
        this(s, startIndex, len, capacity, Integer.MAX_VALUE);
    }

    /**
     * A null source counts as empty. The check startIndex > length - sourceLength also rejects a
     * sourceLength longer than the string, since the difference goes negative: "abc" with start 1
     * and length 3 gives 1 > 0 and throws.
     */
    private RowSink(String sourceString, int startIndex, int sourceLength, int capacity, int maxCap) {
        if (null == sourceString) {
            sourceString = "";
        }

        if (startIndex < 0) {
            throw new ArgumentException2("startIndex", startIndex, "StartIndex cannot be less than zero.");
        }

        if (sourceLength < 0) {
            throw new ArgumentException2("length", sourceLength, "Length cannot be less than zero.");
        }

        if (capacity < 0) {
            throw new ArgumentException2("capacity", capacity, "capacity must be greater than zero.");
        }

        if (maxCap < 1) {
            throw new ArgumentException2("maxCapacity", "maxCapacity is less than one.");
        }
        if (capacity > maxCap) {
            throw new ArgumentException2("capacity", "Capacity exceeds maximum capacity.");
        }
        if (startIndex > sourceString.length() - sourceLength) {
            throw new ArgumentException2("startIndex", startIndex, "StartIndex and length must refer to a location within the string.");
        }
        // A zero capacity becomes 16 under a cap above 16; with a cap of 16 or less the array
        // stays empty and the cached string is primed as empty.
        if (capacity == 0) {
            if (maxCap > 16) {
                capacity = 16;
            } else {
                this.chars = new char[0];
                this.cachedString = StringHelper.EMPTY;
            }
        }

        this.maxCapacity = maxCap;

        // Sized to the larger of sourceLength and capacity, e.g. "hello" with capacity 2 gets 5
        // slots, so the copy below fits.
        if (this.chars == null) {
            this.chars = new char[sourceLength > capacity ? sourceLength : capacity];
        }

        if (sourceLength > 0) {
            this.writeString(0, sourceString, startIndex, sourceLength);
        }

        // Set only after the copy, because writeString leaves length untouched.
        this.length = sourceLength;
    }

    /**
     * Goes through the String constructor with null, which becomes an empty zero-length buffer.
     */
    public RowSink() {
        this(null);
    }

    public RowSink(int capacity) {
        this(StringHelper.EMPTY, 0, 0, capacity);
    }

    /**
     * Uses the string's own characters as the array, so length equals array size and the first
     * toString returns value without building a new String.
     */
    public RowSink(String value) {
        if (value == null) {
            value = StringHelper.EMPTY;
        }

        this.length = value.length();
        this.chars = value.toCharArray();
        this.cachedString = value;
        this.maxCapacity = Integer.MAX_VALUE;
    }

    public RowSink(String s, int capacity) {
        this(s == null ? "" : s, 0, s == null ? 0 : s.length(), capacity);
    }

    /**
     * A zero-length array, as from the no-argument constructor, reports 16 under the default cap
     * rather than 0.
     */
    public final int getCapacity() {
        if (this.chars.length == 0) {
            return Math.min(this.maxCapacity, 16);
        }
        return this.chars.length;
    }

    public final int getLength() {
        return this.length;
    }

    /**
     * Shrinking just lowers length and leaves old characters in the spare slots; the
     * ensureCapacity call never grows here and serves only to clear the cache. Growing pads with
     * '\0', so "ab" set to 4 becomes "ab\0\0".
     */
    public final void setLength(int newLength) {
        if (newLength < 0 || newLength > this.maxCapacity) {
            throw new ArgumentException2();
        }
        if (newLength == this.length) {
            return;
        }
        if (newLength < this.length) {
            this.ensureCapacity(newLength);
            this.length = newLength;
        } else {
            this.appendRepeat('\0', newLength - this.length);
        }
    }

    /**
     * Bounds are checked against length, not the array, so spare slots cannot be read.
     */
    public final char charAt(int index) {
        if (index >= this.length || index < 0) {
            throw new IndexOutOfRangeException();
        }
        return this.chars[index];
    }

    public final void setCharAt(int index, char value) {
        if (index >= this.length || index < 0) {
            throw new IndexOutOfRangeException();
        }

        // Without dropping the cache first, toString would keep returning the old text;
        // ensureCapacity(length) never grows here.
        if (this.cachedString != null) {
            this.ensureCapacity(this.length);
        }
        this.writeChar(index, value);
    }

    /**
     * Builds the string once and reuses it until the next mutation; when the array is exactly full
     * the whole array is used without an offset.
     */
    @Override
    public String toString() {
        if (this.length == 0) {
            return StringHelper.EMPTY;
        } else {
            if (this.cachedString == null) {
                this.cachedString = this.chars.length == this.length ? new String(this.chars) : new String(this.chars, 0, this.length);
            }

            return this.cachedString;
        }
    }

    /**
     * The check startIndex > length - count avoids overflowing startIndex + count. Asking for the
     * whole text returns the cached string itself.
     */
    public String substring(int startIndex, int count) {
        if (startIndex < 0 || count < 0 || startIndex > this.length - count) {
            throw new ArgumentException2();
        }
        String s = this.toString();
        if (startIndex == 0 && count == this.length) {
            return s;
        }
        return StringHelper.substring(s, startIndex, count);
    }

    /**
     * Compares lengths first, then the text from toString, which builds and caches each side's
     * string; null gives false.
     */
    public boolean contentEquals(RowSink other) {
        if (other == null) {
            return false;
        }

        if (this.length == other.getLength() && StringHelper.equals(this.toString(), other.toString())) {
            return true;
        }
        return false;
    }


    /**
     * Two buffers with the same text but different capacities compare equal, since only content is
     * checked.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return contentEquals((RowSink) o);
    }

    /**
     * Copies the live prefix on every call, so the cost grows with length.
     */
    @Override
    public int hashCode() {
        // Only the used part of the buffer takes part, matching equals
        return 31 * length + (chars != null ? Arrays.hashCode(Arrays.copyOf(chars, length)) : 0);
    }

    /**
     * Shifts the tail left over the removed span, then shortens: "abcdef" remove(1, 2) copies
     * "def" from index 3 to index 1, giving "adef" with length 4. The copy is skipped when nothing
     * follows the span.
     */
    public RowSink remove(int startIndex, int count) {
        if (startIndex < 0 || count < 0 || startIndex > this.length - count) {
            throw new ArgumentException2();
        }

        if (this.cachedString != null) {
            this.ensureCapacity(this.length);
        }
        if (this.length - (startIndex + count) > 0)
            this.writeChars(startIndex, this.chars, startIndex + count, this.length - (startIndex + count));
        this.length -= count;

        return this;
    }

    /**
     * Covers the whole live range.
     */
    public RowSink replaceChar(char oldChar, char newChar) {
        return this.replaceCharRange(oldChar, newChar, 0, this.length);
    }

    /**
     * ensureCapacity(chars.length) never grows; it only clears the cache before matching
     * characters are overwritten in place.
     */
    public RowSink replaceCharRange(char oldChar, char newChar, int startIndex, int count) {
        if (startIndex > this.length - count || startIndex < 0 || count < 0) {
            throw new ArgumentException2();
        }

        if (this.cachedString != null) {
            this.ensureCapacity(this.chars.length);
        }

        for (int i = startIndex; i < startIndex + count; i++) {
            if (this.chars[i] == oldChar) {
                this.writeChar(i, newChar);
            }
        }
        return this;
    }

    public RowSink replace(String oldValue, String newValue) {
        return this.replaceRange(oldValue, newValue, 0, this.length);
    }

    /**
     * Copies the range into a String, lets StringHelper.replace do the matching, and returns
     * unchanged, keeping the cache, when nothing differs. Otherwise it moves the tail to its new
     * place and writes the replacement: "aXbc" replacing "X" with "YY" over (1, 1) gives total 4 -
     * 1 + 2 = 5, moves "bc" from 2 to 3, and yields "aYYbc".
     */
    public RowSink replaceRange(String oldValue, String newValue, int startIndex, int count) {
        if (oldValue == null) {
            throw new ArgumentNullException("The old value cannot be null.");
        }

        if (startIndex < 0 || count < 0 || startIndex > this.length - count) {
            throw new ArgumentException2();
        }

        if (oldValue.length() == 0) {
            throw new InvalidArgumentException("The old value cannot be zero length.");
        }

        char[] cs = new char[count];
        System.arraycopy(this.chars, startIndex, cs, 0, count);

        String current = new String(cs);
        String replaced = StringHelper.replace(current, oldValue, newValue);
        if (StringHelper.equals(replaced, current)) {
            return this;
        }
        // Reserved before any right shift so the moved tail fits in the array.
        this.ensureCapacity(replaced.length() + (this.length - count));
        // System.arraycopy behaves as if through a temporary copy when source and destination
        // overlap, so both shifts work inside the same array.
        if (replaced.length() < count) {
            this.writeChars(startIndex + replaced.length(), this.chars, startIndex + count, this.length - startIndex - count);// shift left
        } else if (replaced.length() > count) {
            this.moveChars(startIndex + replaced.length(), this.chars, startIndex + count, this.length - startIndex - count);// shift right
        }
        this.writeString(startIndex, replaced, 0, replaced.length());
        this.length = replaced.length() + (this.length - count);


        return this;
    }

    /**
     * A null array is ignored; the buffer grows only when short of room, and otherwise only a held
     * cache is dropped.
     */
    public RowSink appendChars(char[] value) {
        if (value == null) {
            return this;
        }
        final int newLength = this.length + value.length;
        if (this.cachedString != null || this.chars.length < newLength) {
            this.ensureCapacity(newLength);
        }

        this.writeChars(this.length, value, 0, value.length);
        this.length = newLength;
        return this;
    }

    /**
     * An empty buffer receiving a string longer than its array adopts the string's characters and
     * keeps the string as cache, skipping a grow and copy; anything else takes the regular path.
     */
    public RowSink appendString(String value) {
        if (value == null) {
            return this;
        }

        int newLength;
        if (this.length == 0 && value.length() < this.maxCapacity && value.length() > this.chars.length) {
            this.length = value.length();
            this.chars = value.toCharArray();
            this.cachedString = value;
            return this;
        }

        newLength = this.length + value.length();
        if (this.cachedString != null || this.chars.length < newLength) {
            this.ensureCapacity(newLength);
        }

        this.writeString(this.length, value, 0, value.length());
        this.length = newLength;
        return this;
    }


    /**
     * The numeric appends write the decimal text from the standard toString methods.
     */
    public RowSink appendShort(short value) {
        return this.appendString(Short.toString(value));
    }

    public RowSink appendInt(int value) {
        return this.appendString(Integer.toString(value));
    }

    public RowSink appendLong(long value) {
        return this.appendString(Long.toString(value));
    }

    /**
     * A null object is ignored rather than appended as "null".
     */
    public RowSink appendObject(Object o) {
        if (o == null) {
            return this;
        }
        return this.appendString(o.toString());
    }

    public RowSink appendByte(byte value) {
        return this.appendString(Byte.toString(value));
    }

    public RowSink appendChar(char value) {
        int newLength = this.length + 1;
        if (this.cachedString != null || this.chars.length < newLength) {
            this.ensureCapacity(newLength);
        }

        this.writeChar(this.length, value);
        this.length = newLength;
        return this;
    }

    /**
     * Reserves once, then writes each character while advancing length; a count of 0 still clears
     * the cache.
     */
    public RowSink appendRepeat(char value, int count) {
        if (count < 0) {
            throw new ArgumentException2();
        }
        this.ensureCapacity(this.length + count);
        for (int i = 0; i < count; i++) {
            this.writeChar(this.length++, value);
        }
        return this;
    }

    /**
     * A null array with an empty range is a no-op, otherwise null throws; ensureCapacity runs
     * unconditionally, so the cache is dropped even when room exists.
     */
    public RowSink appendCharRange(char[] value, int startIndex, int count) {
        if (value == null) {
            if (startIndex == 0 && count == 0) {
                return this;
            }
            throw new ArgumentNullException("value");
        }

        if (count < 0 || startIndex < 0 || startIndex > value.length - count) {
            throw new ArgumentException2();
        }

        int newLength = this.length + count;
        this.ensureCapacity(newLength);
        this.writeChars(this.length, value, startIndex, count);
        this.length = newLength;
        return this;
    }

    /**
     * A null value leaves the buffer unchanged unless both startIndex and count are non-zero, in
     * which case it throws.
     */
    public RowSink appendSubstring(String value, int startIndex, int count) {
        if (value == null) {
            if (startIndex != 0 && count != 0) {
                throw new ArgumentNullException("value");
            }

            return this;
        }

        if (count < 0 || startIndex < 0 || startIndex > value.length() - count) {
            throw new ArgumentException2();
        }

        int newLength = this.length + count;
        if (this.cachedString != null || this.chars.length < newLength) {
            this.ensureCapacity(newLength);
        }

        this.writeString(this.length, value, startIndex, count);
        this.length = newLength;
        return this;
    }

    /**
     * A null value is skipped by appendString, yet the line break is still appended.
     */
    public RowSink appendLine(String value) {
        return this.appendString(value).appendString(Environment.NEW_LINE);
    }

    public RowSink appendFormat(String format, Object... args) {
        return appendFormatWith(null, format, args);
    }

    /**
     * A null builder throws InvalidOperationException; a null format or args throws
     * ArgumentNullException naming format first when both are null.
     */
    public static RowSink format(RowSink builder, String format, Object... args) {
        if (builder == null)
            throw new InvalidOperationException();
        if (format == null || args == null)
            throw new ArgumentNullException(format == null ? "format" : "args");

        return builder.appendFormat(format, args);
    }

    public RowSink appendFormatWith(FormatProvider provider, String format, Object... args) {
        StringHelper.appendFormat(this, provider, format, args);
        return this;
    }

    /**
     * index may equal length, which appends at the end. The tail moves right by the value's length
     * before the write: "abc" insert(1, "XY") moves "bc" to index 3 and gives "aXYbc".
     */
    public RowSink insert(int index, String value) {
        if (index > this.length || index < 0) {
            throw new ArgumentException2();
        }

        if (value == null || value.length() == 0) {
            return this;
        }

        this.ensureCapacity(this.length + value.length());
        this.moveChars(index + value.length(), this.chars, index, this.length - index);
        this.writeString(index, value, 0, value.length());
        this.length += value.length();

        return this;
    }

    /**
     * Same shift as insert with a width of one.
     */
    public RowSink insertChar(int index, char value) {
        if (index > this.length || index < 0) {
            throw new ArgumentException2("index");
        }

        this.ensureCapacity(this.length + 1);
        this.moveChars(index + 1, this.chars, index, this.length - index);
        this.writeChar(index, value);
        this.length++;

        return this;
    }

    /**
     * Every pass inserts at the same index, so copies stack: "ab" with index 1, "x" and count 3
     * gives "axxxb". A null or empty value, or count 0, changes nothing.
     */
    public RowSink insertRepeated(int index, String value, int count) {
        if (count < 0) {
            throw new ArgumentException2();
        }
        if (value != null && !StringHelper.equals(value, StringHelper.EMPTY)) {
            for (int i = 0; i < count; i++) {
                this.insert(index, value);
            }
        }

        return this;
    }

    // Grows the buffer when needed and always drops the cached string
    private void ensureCapacity(int requested) {
        // Growth raises the current size to at least 16, doubles it, then raises it to the
        // request: a 16-slot array needing 20 gets 32, needing 50 gets 50, and an empty array
        // needing 1 gets 32.
        if (requested > this.chars.length) {
            int newCapacity = this.chars.length;
            if (requested > newCapacity) {
                if (newCapacity < 16) {
                    newCapacity = 16;
                }

                newCapacity = newCapacity << 1;
                if (requested > newCapacity) {
                    newCapacity = requested;
                }

                // Doubling past the int range turns negative, so it is clamped to
                // Integer.MAX_VALUE.
                if (newCapacity >= Integer.MAX_VALUE || newCapacity < 0) {
                    newCapacity = Integer.MAX_VALUE;
                }
                // When doubling overshoots the cap but the request fits, growth stops at the cap;
                // a request above the cap throws.
                if (newCapacity > this.maxCapacity && requested <= this.maxCapacity) {
                    newCapacity = this.maxCapacity;
                }

                if (newCapacity > this.maxCapacity) {
                    throw new ArgumentException2("size", "capacity was less than the current size.");
                }
            }

            // Only the live prefix is copied into the new array.
            char[] oldChars = this.chars;
            this.chars = new char[newCapacity];
            if (this.length > 0) {
                this.writeChars(0, oldChars, 0, this.length);
            }
        }
        // Runs even when no growth happens; callers depend on this to invalidate toString's result
        // before writing.
        this.cachedString = null;
    }

    /**
     * Reads straight from the array, with bounds checked against length rather than capacity.
     */
    public void copyTo(int sourceIndex, char[] destination, int destinationIndex, int count) {
        if (destination == null) {
            throw new ArgumentNullException("destination");
        }
        if (this.getLength() - count < sourceIndex || destination.length - count < destinationIndex || sourceIndex < 0 || destinationIndex < 0 || count < 0) {
            throw new ArgumentException2();
        }
        for (int i = 0; i < count; i++) {
            destination[destinationIndex + i] = this.chars[sourceIndex + i];
        }
    }

    /**
     * Converts the whole string to an array, then copies only the requested slice; length and
     * cache are untouched.
     */
    private void writeString(int index, String value, int startIndex, int count) {
        char[] source = value.toCharArray();
        writeChars(index, source, startIndex, count);
    }

    private void writeChars(int index, char[] source, int sourceIndex, int count) {
        System.arraycopy(source, sourceIndex, this.chars, index, count);
    }

    /**
     * Same copy as writeChars, used for shifts within the buffer where source and destination
     * overlap.
     */
    private void moveChars(int index, char[] source, int sourceIndex, int count) {
        System.arraycopy(source, sourceIndex, this.chars, index, count);
    }

    /**
     * Does not consult length; callers bound the index and update length themselves.
     */
    private void writeChar(int index, char value) {
        if (index > this.chars.length) {
            throw new ArgumentException2("idx");
        }
        this.chars[index] = value;
    }

}
