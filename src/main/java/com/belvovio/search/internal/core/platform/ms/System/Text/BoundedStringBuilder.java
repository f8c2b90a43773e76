package com.belvovio.search.internal.core.platform.ms.System.Text;

import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException;
import com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.compat.dotnet.ms.System.FormatProvider;
import com.belvovio.search.internal.compat.dotnet.ms.System.IndexOutOfRangeException;
import com.belvovio.search.internal.compat.dotnet.ms.System.StringOps;

import java.util.Arrays;

/**
 * Represents a mutable string of characters whose capacity grows up to a maximum capacity.
 */
public final class BoundedStringBuilder {
	/**
	 * Number of live characters; chars may be longer, and slots past length are never read as
	 * content.
	 */
	private int length;
	private char[] chars;
	/**
	 * Last value returned by toString. Every write first goes through ensureCapacity, which clears
	 * it, so a stale string is never returned.
	 */
	private String cachedString;
	private int maxCapacity;

	// constructors

	/**
	 * Initializes a new instance of the {@link BoundedStringBuilder} class with the specified contents and capacity.
	 *
	 * @param string Instance contents.
	 * @param startIndex Starting point of the substring within instance.
	 * @param length Length of the substring.
	 * @param capacity Capacity of instance.
	 */
	public BoundedStringBuilder(String string, int startIndex, int length, int capacity) {
		this(string, startIndex, length, capacity, Integer.MAX_VALUE);
	}

	/**
	 * Initializes a new instance of the {@link BoundedStringBuilder} class with the specified contents, capacity, and maximum capacity.
	 *
	 * @param string Instance contents.
	 * @param startIndex Starting point of the substring within instance.
	 * @param length Length of the substring.
	 * @param capacity Capacity of instance.
	 * @param maxCapacity Maximum capacity of instance.
	 */
	private BoundedStringBuilder(String string, int startIndex, int length, int capacity, int maxCapacity) {
		if (null == string) {
			string = "";
		}
		if (startIndex < 0) {
			throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex cannot be less than zero.");
		}
		if (length < 0) {
			throw new ArgumentOutOfRangeException("length", length, "Length cannot be less than zero.");
		}
		if (capacity < 0) {
			throw new ArgumentOutOfRangeException("capacity", capacity, "capacity must be greater than zero.");
		}
		if (maxCapacity < 1) {
			throw new ArgumentOutOfRangeException("maxCapacity", "maxCapacity is less than one.");
		}
		if (capacity > maxCapacity) {
			throw new ArgumentOutOfRangeException("capacity", "Capacity exceeds maximum capacity.");
		}
		// Written as a subtraction so that startIndex + length cannot overflow.
		if (startIndex > string.length() - length) {
			throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex and length must refer to a location within the string.");
		}
		// A zero capacity becomes 16. If maxCapacity is 16 or less, the buffer starts as an empty
		// array instead, and getCapacity reports min(maxCapacity, 16) for it.
		if (capacity == 0) {
			if (maxCapacity > 16) {
				capacity = 16;
			} else {
				chars = new char[0];
				cachedString = StringOps.EMPTY;
			}
		}
		this.maxCapacity = maxCapacity;
		if (chars == null) {
			// The buffer always fits the initial substring. For example, length 40 with capacity
			// 16 allocates 40 chars.
			chars = new char[(length > capacity) ? length : capacity];
		}
		if (length > 0) {
			this.writeString(0, string, startIndex, length);
		}
		this.length = length;
	}

	/**
	 * Initializes a new instance of the {@link BoundedStringBuilder} class.
	 */
	public BoundedStringBuilder() {
		this((String)null);
	}

	/**
	 * Initializes a new instance of the {@link BoundedStringBuilder} class using the specified capacity.
	 */
	public BoundedStringBuilder(int capacity) {
		this(StringOps.EMPTY, 0, 0, capacity);
	}

	/**
	 * Initializes a new instance of the {@link BoundedStringBuilder} class from the specified string.
	 */
	public BoundedStringBuilder(String string) {
		// Null is treated as empty. The buffer fits the string exactly and the string becomes the
		// cache, so the first append has to grow the buffer.
		if (string == null) {
			string = StringOps.EMPTY;
		}
		length = string.length();
		chars = string.toCharArray();
		cachedString = string;
		maxCapacity = Integer.MAX_VALUE;
	}

	// public interface

	/**
	 * Gets the maximum number of characters that can be contained in the memory allocated by the current instance.
	 */
	public int getCapacity() {
		if (chars.length == 0) {
			return Math.min(maxCapacity, 16);
		}
		return chars.length;
	}

	/**
	 * Gets the length of this instance.
	 */
	public int getLength() {
		return length;
	}

	/**
	 * Sets the length of this instance. If the value is less than the current length of this instance, the text is truncated. If the value is greater, the text is padded with '\0' characters.
	 */
	public void setLength(int value) {
		if (value < 0 || value > maxCapacity) {
			throw new ArgumentOutOfRangeException();
		}
		if (value == length) {
			return;
		}
		if (value < length) {
			// Truncation only moves length and never grows the buffer. The call is needed to drop
			// the cached string.
			ensureCapacity(value);
			length = value;
		} else {
			// Growing pads the buffer with '\0' up to the new length.
			appendRepeated('\0', value - length);
		}
	}

	/**
	 * Gets the character at the specified character position in this instance.
	 */
	public char charAt(int index) {
		if (index >= length || index < 0) {
			throw new IndexOutOfRangeException();
		}
		return chars[index];
	}

	/**
	 * Sets the character at the specified character position in this instance.
	 */
	public void setCharAt(int index, char c) {
		if (index >= length || index < 0) {
			throw new IndexOutOfRangeException();
		}
		// Drops the cached string before the write. The buffer does not grow because length never
		// exceeds chars.length.
		if (cachedString != null) {
			ensureCapacity(length);
		}
		setChar(index, c);
	}

	@Override
	public String toString() {
		// An empty builder returns the empty constant without caching it.
		if (length == 0) {
			return StringOps.EMPTY;
		}
		if (cachedString == null) {
			// When the buffer is exactly full, the whole array is used. The result stays cached
			// until the next write.
			cachedString = (chars.length == length) ? new String(chars) : new String(chars, 0, length);
		}
		return cachedString;
	}

	/**
	 * Retrieves a substring from this instance. The substring starts at a specified character position and has a specified length.
	 */
	public String substring(int start, int count) {
		if (start < 0 || count < 0) {
			throw new ArgumentOutOfRangeException();
		}
		if (start > length - count) {
			throw new ArgumentOutOfRangeException();
		}
		String s = this.toString();
		// A request for the whole contents returns the cached string itself.
		if (start == 0 && count == length) {
			return s;
		}
		return StringOps.substring(s, start, count);
	}

	/**
	 * Returns a value indicating whether the contents of two BoundedStringBuilder objects are equal.
	 */
	public boolean contentEquals(BoundedStringBuilder other) {
		if (other == null) {
			return false;
		}
		if (this.length == other.getLength() && StringOps.equalsString(this.toString(), other.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Compares this instance to a specified object and returns a value indicating whether they are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return contentEquals((BoundedStringBuilder)o);
	}

	@Override
	public int hashCode() {
		int result = length;
		result = 31 * result + toString().hashCode();
		return result;
	}

	/**
	 * Removes the specified range of characters from this instance.
	 */
	public BoundedStringBuilder remove(int start, int count) {
		if (start < 0 || count < 0 || start > length - count) {
			throw new ArgumentOutOfRangeException();
		}
		if (cachedString != null) {
			ensureCapacity(length);
		}
		// Shifts the tail left over the removed range. For example, "abcdef" with remove(1, 2)
		// copies "def" to index 1, giving "adef" with length 4.
		if (length - (start + count) > 0) {
			writeChars(start, chars, start + count, length - (start + count));
		}
		length -= count;
		return this;
	}

	/**
	 * Replaces all character occurrences in this instance with another specified character.
	 */
	public BoundedStringBuilder replaceChars(char oldChar, char newChar) {
		return replaceCharsInRange(oldChar, newChar, 0, length);
	}

	/**
	 * Replaces all character occurrences in a substring of this instance, beginning at a specified position, with another specified character.
	 */
	public BoundedStringBuilder replaceCharsInRange(char oldChar, char newChar, int start, int count) {
		if (start > length - count || start < 0 || count < 0) {
			throw new ArgumentOutOfRangeException();
		}
		if (cachedString != null) {
			// chars.length never exceeds the buffer, so this only drops the cached string.
			ensureCapacity(chars.length);
		}
		for (int i = start; i < start + count; i++) {
			if (chars[i] == oldChar) {
				setChar(i, newChar);
			}
		}
		return this;
	}

	/**
	 * Replaces all occurrences of a specified string in this instance with another specified string.
	 */
	public BoundedStringBuilder replaceText(String oldValue, String newValue) {
		return replaceTextInRange(oldValue, newValue, 0, length);
	}

	/**
	 * Replaces, within a substring of this instance, all occurrences of a specified string with another specified string.
	 */
	public BoundedStringBuilder replaceTextInRange(String oldValue, String newValue, int start, int count) {
		if (oldValue == null) {
			throw new ArgumentNullException("The old value cannot be null.");
		}
		if (start < 0 || count < 0 || start > length - count) {
			throw new ArgumentOutOfRangeException();
		}
		if (oldValue.length() == 0) {
			throw new ArgumentException("The old value cannot be zero length.");
		}
		char[] segment = new char[count];
		System.arraycopy(chars, start, segment, 0, count);
		String segmentString = new String(segment);
		String replaced = StringOps.replaceAll(segmentString, oldValue, newValue);
		// If nothing was replaced, the builder is left untouched and its cached string is kept.
		if (StringOps.equalsString(replaced, segmentString)) {
			return this;
		}

		// Grows the buffer to hold the new total. This also drops the cached string.
		ensureCapacity(replaced.length() + (length - count));
		// The tail must move before the replacement is written. Otherwise a longer replacement
		// would overwrite characters not yet moved.
		if (replaced.length() < count) {
			writeChars(start + replaced.length(), chars, start + count, length - start - count);
		} else if (replaced.length() > count) {
			moveChars(start + replaced.length(), chars, start + count, length - start - count);
		}
		writeString(start, replaced, 0, replaced.length());
		// For example, length 10 with a 4-char range that becomes 6 chars gives a length of 12.
		length = replaced.length() + (length - count);
		return this;
	}

	/**
	 * Appends the specified string to this instance.
	 */
	public BoundedStringBuilder append(String string) {
		if (string == null) {
			return this;
		}
		// Fast path: an empty builder adopts the string's characters and caches the string. It is
		// taken only when the current buffer is too small for the string.
		if (length == 0 && string.length() < maxCapacity && string.length() > chars.length) {
			length = string.length();
			chars = string.toCharArray();
			cachedString = string;
			return this;
		}

		int newLength = length + string.length();
		// ensureCapacity is also called when a cached string exists, so that the cache is dropped
		// before writing.
		if (cachedString != null || chars.length < newLength) {
			ensureCapacity(newLength);
		}
		writeString(length, string, 0, string.length());
		length = newLength;
		return this;
	}

	public BoundedStringBuilder appendInt(int value) {
		return append(Integer.toString(value));
	}

	public BoundedStringBuilder appendLong(long value) {
		return append(Long.toString(value));
	}

	public BoundedStringBuilder appendObject(Object value) {
		if (value == null) {
			return this;
		}
		return this.append(value.toString());
	}

	public BoundedStringBuilder appendChar(char c) {
		int newLength = length + 1;
		if (cachedString != null || chars.length < newLength) {
			ensureCapacity(newLength);
		}
		setChar(length, c);
		length = newLength;
		return this;
	}

	/**
	 * Appends a specified number of copies of the string representation of a Unicode character to this instance.
	 */
	public BoundedStringBuilder appendRepeated(char c, int count) {
		if (count < 0) {
			throw new ArgumentOutOfRangeException();
		}
		// Capacity is reserved once, and length then advances one character at a time.
		ensureCapacity(length + count);
		for (int i = 0; i < count; i++) {
			setChar(length++, c);
		}
		return this;
	}

	/**
	 * Appends an array of Unicode characters starting at a specified address to this instance.
	 */
	public BoundedStringBuilder appendChars(char[] source, int offset, int count) {
		if (source == null) {
			if (offset == 0 && count == 0) {
				return this;
			}
			throw new ArgumentNullException("value");
		}
		if (count < 0 || offset < 0 || offset > source.length - count) {
			throw new ArgumentOutOfRangeException();
		}

		int newLength = length + count;
		ensureCapacity(newLength);
		writeChars(length, source, offset, count);
		length = newLength;
		return this;
	}

	/**
	 * Appends a substring of a string to this instance.
	 */
	public BoundedStringBuilder appendRange(String value, int startIndex, int count) {
		if (value == null) {
			if (startIndex == 0 || count == 0) {
				return this;
			}
			throw new ArgumentNullException("value");
		}

		if (count < 0 || startIndex < 0 || startIndex > value.length() - count) {
			throw new ArgumentOutOfRangeException();
		}

		int newLength = length + count;
		if (cachedString != null || chars.length < newLength) {
			ensureCapacity(newLength);
		}
		writeString(length, value, startIndex, count);
		length = newLength;
		return this;
	}

	/**
	 * Appends the formatted string representation of an object to this instance.
	 */
	public BoundedStringBuilder appendFormat(String format, Object... args) {
		return appendFormatWith(null, format, args);
	}

	/**
	 * Appends the string returned by processing a composite format string, which contains zero or more format items, to this instance. Each format item is replaced by the string representation of a corresponding argument in a parameter array using a specified format provider.
	 */
	public BoundedStringBuilder appendFormatWith(FormatProvider provider, String format, Object... args) {
		StringOps.formatInto(this, provider, format, args);
		return this;
	}

	/**
	 * Inserts a string at a specified index position in this instance.
	 */
	public BoundedStringBuilder insert(int index, String value) {
		if (index > length || index < 0) {
			throw new ArgumentOutOfRangeException();
		}
		if (value == null || value.length() == 0) {
			return this;
		}
		ensureCapacity(length + value.length());
		// Shifts the tail right before the value is written. For example, "abc" with insert(1,
		// "XY") moves "bc" to index 3, giving "aXYbc".
		moveChars(index + value.length(), chars, index, length - index);
		writeString(index, value, 0, value.length());
		length += value.length();
		return this;
	}

	/**
	 * Inserts a Unicode character into this instance at the specified index position.
	 */
	public BoundedStringBuilder insertChar(int index, char c) {
		if (index > length || index < 0) {
			throw new ArgumentOutOfRangeException("index");
		}

		ensureCapacity(length + 1);
		moveChars(index + 1, chars, index, length - index);
		setChar(index, c);
		length++;
		return this;
	}

	/**
	 * Inserts one or more copies of a specified string into this instance at the specified character position.
	 */
	public BoundedStringBuilder insertRepeated(int index, String value, int count) {
		if (count < 0) {
			throw new ArgumentOutOfRangeException();
		}
		// Each copy is inserted at the same index, so the tail shifts again for every copy. A null
		// or empty value, or a count of 0, changes nothing.
		if (value != null && !StringOps.equalsString(value, StringOps.EMPTY)) {
			for (int i = 0; i < count; i++) {
				insert(index, value);
			}
		}
		return this;
	}

	/**
	 * Grows the buffer when needed and always drops the cached string.
	 */
	private void ensureCapacity(int minCapacity) {
		if (minCapacity > this.chars.length) {
			int newCapacity = this.chars.length;
			if (minCapacity > newCapacity) {
				// Growth is at least 16 and then doubled. For example, 10 chars and minCapacity 11
				// give 32. If doubling is still too small, minCapacity is used: 100 chars and
				// minCapacity 250 give 250.
				if (newCapacity < 16) {
					newCapacity = 16;
				}
				newCapacity <<= 1;
				if (minCapacity > newCapacity) {
					newCapacity = minCapacity;
				}
				// A doubled size past the int range wraps to a negative number, for example
				// 1073741824 << 1. It is clamped to Integer.MAX_VALUE.
				if (newCapacity >= 2147483647 || newCapacity < 0) {
					newCapacity = 2147483647;
				}
				// The result is capped at maxCapacity when the request fits within it. Otherwise
				// the method throws.
				if (newCapacity > this.maxCapacity && minCapacity <= this.maxCapacity) {
					newCapacity = this.maxCapacity;
				}
				if (newCapacity > this.maxCapacity) {
					throw new ArgumentOutOfRangeException("size", "capacity was less than the current size.");
				}
			}
			char[] oldChars = this.chars;
			chars = new char[newCapacity];
			if (length > 0) {
				writeChars(0, oldChars, 0, length);
			}
		}
		// Runs on every call, even when the buffer does not grow. Callers rely on this to drop the
		// cached string before writing.
		cachedString = null;
	}

	/**
	 * Copies the characters from a specified segment of this instance to a specified segment of a Unicode character array.
	 *
	 * @param index The starting position in this instance where characters will be copied from. The index is zero-based.
	 * @param destination The array where characters will be copied.
	 * @param destIndex The starting position in array where characters will be copied to. The index is zero-based.
	 * @param count The number of characters to be copied.
	 */
	public void copyTo(int index, char[] destination, int destIndex, int count) {
		if (destination == null) {
			throw new ArgumentNullException("destination");
		}
		// The checks use subtraction so that index + count and destIndex + count cannot overflow.
		if (this.getLength() - count < index || destination.length - count < destIndex || index < 0 || destIndex < 0 || count < 0) {
			throw new ArgumentOutOfRangeException();
		}
		for (int j = 0; j < count; j++) {
			destination[destIndex + j] = chars[index + j];
		}
	}

	private void writeString(int index, String value, int offset, int count) {
		writeChars(index, value.toCharArray(), offset, count);
	}

	/**
	 * Similar to java.lang.System.arraycopy
	 */
	private void writeChars(int index, char[] source, int sourceIndex, int count) {
		// System.arraycopy behaves as if it copied through a temporary array. This keeps
		// overlapping shifts within chars correct in both directions.
		System.arraycopy(source, sourceIndex, chars, index, count);
	}

	private void moveChars(int index, char[] source, int sourceIndex, int count) {
		System.arraycopy(source, sourceIndex, chars, index, count);
	}

	private void setChar(int index, char c) {
		if (index > chars.length) {
			throw new ArgumentOutOfRangeException("idx");
		}
		chars[index] = c;
	}
}
