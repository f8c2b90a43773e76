/*
 * Describes a run of bytes inside a shared array as an offset plus a packed value whose low 28
 * bits give the length and next 4 bits give flags. Slices can be copied, decoded to text, exposed
 * as offset and length through SliceBounds, and extended in place when a following slice in the
 * same array carries the same flags; ByteRope relies on that extension to merge adjacent pieces.
 * The class also holds shared byte constants for building text output.
 */
package com.belvovio.search.internal.items;

class ByteSlice {

	static final byte[] EMPTY_BYTES = new byte[0];

	private static final ByteSlice EMPTY_SLICE = new ByteSlice(EMPTY_BYTES);

	static final byte[] ENCODED_BYTES_01 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_02 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_03 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] BOUNDARY_PREFIX = ByteStrings.fromString("--");

	static final byte[] ENCODED_BYTES_04 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_05 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] EMPTY_STRING = ByteStrings.fromString("");

	static final byte[] COLON = ByteStrings.fromString(":");

	static final byte[] COMMA = ByteStrings.fromString(",");

	static final byte[] SEMICOLON = ByteStrings.fromString(";");

	static final byte[] SPACE = ByteStrings.fromString(" ");

	static final byte[] LESS_THAN = ByteStrings.fromString("<");

	static final byte[] GREATER_THAN = ByteStrings.fromString(">");

	static final byte[] QUOTE = ByteStrings.fromString("\"");

	static final byte[] TAB = ByteStrings.fromString("\t");

	static final byte[] BACKSLASH = ByteStrings.fromString("\\");

	static final byte[] ASTERISK = ByteStrings.fromString("*");

	static final byte[] EQUALS = ByteStrings.fromString("=");

	static final byte[] ENCODED_BYTES_06 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_07 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_08 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_09 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_10 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_11 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_12 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_13 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_14 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_15 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_16 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_17 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] ENCODED_BYTES_18 = ByteStrings.fromString(StringDecoder.decode(new byte[]{}));

	static final byte[] DIGIT_ONE = new byte[]{49};

	/**
	 * The copy shares the byte array and keeps offset, length and flags, and skips the null and
	 * size checks.
	 */
	static ByteSlice copyOf(ByteSlice other) {
		return new ByteSlice(other, other.offset, other.getLength(), other.getFlags());
	}

	private byte[] bytes;

	private int offset;

	// Low 28 bits hold the length, the next 4 bits hold the flags.
	private long packedLength;

	ByteSlice() {
	}

	ByteSlice(byte[] bytes) {
		this(bytes, 0, bytes.length);
		return;
	}

	ByteSlice(byte[] bytes, int offset, int length) {
		// Plain slices get all four flag bits set by ORing 0xf0000000 into the length.
		this(bytes, offset, length | 0xf0000000, true);
		return;
	}

	ByteSlice(byte[] bytes, int offset, int length, long flags) {
		// flags is expected already in the high bits, in the form getFlags returns.
		this(bytes, offset, length | (long) (flags & 4294967295L), true);
		return;
	}

	ByteSlice(String text) {
		this(ByteStrings.fromString(text), 0, text.length());
		return;
	}

	ByteSlice(ByteSlice other, int offset, int length, long flags) {
		this(other.bytes, offset, length | (long) (flags & 4294967295L), false);
		return;
	}

	ByteSlice(byte[] bytes, int offset, long packedLength) {
		this(bytes, offset, packedLength, false);
		return;
	}

	private ByteSlice(byte[] bytes, int offset, long packedLength, boolean validate) {
		super();
		if (validate && bytes == null) {
			throw new com.belvovio.bundled.lib.common.base.core.system.exceptions.ArgumentNullException(
					StringDecoder.decode(new byte[]{}));
		}

		// 268435455 is the largest value the 28-bit length field can hold, so a longer array is
		// refused.
		if (validate && (long) bytes.length > 268435455L) {
			throw new LengthOverflowException();
		}

		this.bytes = bytes;
		this.offset = offset;
		this.packedLength = packedLength;
		return;
	}

	final int getLength() {
		// Masks the packed value down to its low 28 bits, dropping the flags and any sign-extended
		// high word.
		return (int) (packedLength & 4294967295L) & 268435455;
	}

	final int getOffset() {
		return offset;
	}

	final byte[] getBytes() {
		return bytes;
	}

	final long getFlags() {
		return packedLength & 4294967295L & 4026531840L;
	}

	/**
	 * index counts from the slice start, not from the start of the array.
	 */
	final byte byteAt(int index) {
		return bytes[offset + index];
	}

	final long getPacked() {
		return packedLength;
	}

	@Override
	public String toString() {
		// A slice with no array reads as an empty string.
		return bytes != null
				? com.belvovio.bundled.lib.common.base.core.util.text.Encodings.getTextEncoding().getString(bytes,
						offset, getLength())
				: "";
	}

	final byte[] writeTo(SliceBounds buffer) {
		// Returns the shared array itself, with the slice's range written into buffer.
		buffer.setOffset(offset);
		buffer.setLength(getLength());
		return bytes;
	}

	// Extends this slice when the other one directly follows it in the same array with the same flags.
	final boolean tryAppend(ByteSlice other) {
		if (bytes != other.bytes || offset + getLength() != other.offset || getFlags() != other.getFlags()) {
			return false;
		}

		// Only the low 32 bits are summed, so the flags stay as they were: a 5-byte slice at
		// offset 10 followed by a 3-byte slice at offset 15 gives one 8-byte slice at offset 10.
		packedLength = (long) (packedLength & 4294967295L) + (long) (other.getLength() & 4294967295L);
		return true;
	}
}
