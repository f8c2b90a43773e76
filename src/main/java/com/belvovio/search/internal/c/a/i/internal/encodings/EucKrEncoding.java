/*
 * Exposes code page 51949 through the Encoding API by handing every conversion to a new
 * EucKrEncoder or EucKrDecoder with flush set, so a dangling lead byte or pending state never
 * carries from one call to the next. The methods that return arrays size a buffer with
 * getMaxByteCount or getMaxCharCount, convert into it, then copy out exactly the used length.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;

/**
 * Encoding for code page 51949.
 */
public class EucKrEncoding extends Encoding {
	
    /**
     * Passes code page number 51949 to the base Encoding.
     */
    public EucKrEncoding(){
        super(51949);
    }

    @Override
	public int getMaxByteCount(int charCount) {
		if (charCount < 0) {
			throw new ArgumentException2("charCount");
		}
		// Each char takes at most two bytes, plus two spare, so 5 chars allow 12 bytes.
		return charCount * 2 + 2;
	}

	@Override
	public int getMaxCharCount(int byteCount) {
		if (byteCount < 0) {
			throw new ArgumentException2("byteCount");
		}
		// Each byte yields at most one char. The extra slot holds the '?' the decoder writes on
		// flush when the input ends on a lead byte, so 3 bytes allow 4 chars.
		return byteCount + 1;
	}

	@Override
	public int getByteCount(char[] chars, int index, int count) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}

		if (index < 0 || index > chars.length) {
			throw new ArgumentException2("index");
		}

		if (count < 0 || count > chars.length - index) {
			throw new ArgumentException2("count");
		}

		return getEncoder().getByteCount(chars, index, count, true);
	}

	@Override
	public byte[] getBytes(char[] chars) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}

		return this.getBytes(chars, 0, chars.length);
	}

	@Override
	public byte[] getBytes(char[] chars, int index, int count) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}

		if (index < 0 || index > chars.length) {
			throw new ArgumentException2("charIndex");
		}

		if (count < 0 || count > chars.length - index) {
			throw new ArgumentException2("charCount");
		}

		// The exact length is only known after encoding, so this encodes into a worst-case buffer
		// and trims it in the copy below.
		byte[] bytes = new byte[getMaxByteCount(count)];
		int encoded = getBytes(chars, index, count, bytes, 0);
		byte[] result = new byte[encoded];
		System.arraycopy(bytes, 0, result, 0, encoded);

		return result;
	}

	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
		// With flush true the encoder finishes its work within this call, and because the encoder
		// is new each time, nothing is shared across calls.
		return getEncoder().getBytes(chars, charIndex, charCount, bytes, byteIndex,
				true);
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}

		if (index < 0 || index > bytes.length) {
			throw new ArgumentException2("index");
		}

		if (count < 0 || index + count > bytes.length) {
			throw new ArgumentException2("count");
		}

		return getDecoder().getCharCount(bytes, index, count, true);
	}

	@Override
	public char[] getChars(byte[] bytes, int byteIndex, int byteCount) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}

		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentException2("byteIndex");
		}

		if (byteCount < 0 || bytes.length < byteIndex + byteCount) {
			throw new ArgumentException2("byteCount");
		}

		// For bytes 0xB0 0xA1 0xB0, the first pair decodes through the table to one char, and the
		// trailing lead byte becomes '?' on flush, giving 2 chars in a 4-slot buffer.
		char[] chars = new char[getMaxCharCount(byteCount)];
		int encoded = getChars(bytes, byteIndex, byteCount, chars, 0);
		char[] result = new char[encoded];
		System.arraycopy(chars, 0, result, 0, encoded);

		return result;
	}

	@Override
	public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
		return getDecoder().getChars(bytes, index, count, chars, charIndex, true);
	}

	@Override
	public Encoder getEncoder() {
		// Returns a new encoder on each call, so any state lives only in the returned object.
		return new EucKrEncoder();
	}

	@Override
	public Decoder getDecoder() {
		return new EucKrDecoder();
	}

}
