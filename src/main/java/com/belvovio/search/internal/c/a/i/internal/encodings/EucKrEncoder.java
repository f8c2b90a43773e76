/*
 * Encodes chars to code page 51949 bytes by looking each char up in a shared table and writing one
 * or two bytes per char into the caller's array. getByteCount runs the same encoding into a
 * scratch buffer and returns only the length, and no mode is kept between calls.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

class EucKrEncoder extends Encoder {
	
	private CodePageTable table = CodePageTable.codePage51949Table;

	@Override
	public int getByteCount(char[] chars, int index, int count, boolean flush) {
		// The scratch buffer holds two bytes per char plus two spare, the same size as
		// EucKrEncoding.getMaxByteCount, so 3 chars give 8 bytes.
		return getBytes(chars, index, count, new byte[count * 2 + 2], 0, flush);
	}

	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}

		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentException2("charIndex");
		}
		if (charCount < 0 || charCount > chars.length - charIndex) {
			throw new ArgumentException2("charCount");
		}
		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentException2("byteIndex");
		}

		int charLimit = charCount + charIndex;
		int start = byteIndex;

		for (int i = charIndex; i < charLimit; i++, charCount--) {
			char c = chars[i];
			for (byte bbyte : encodeChar(c)) {
				bytes[byteIndex++] = bbyte;
			}
		}

		if (flush) {
			resetState();
		}

		return byteIndex - start;
	}

	private byte[] encodeChar(char ch) {
		// Each char owns two table slots, so char 0x41 reads slots 130 and 131, and a zero first
		// byte marks a one-byte encoding.
		byte b1 = table.charToByteData[ch * 2];
		byte b2 = table.charToByteData[ch * 2 + 1];
		byte[] result;
		if (b1 != 0) {
			// Two byte character.
			result = new byte[] { b1, b2 };
		} else {
			// Single byte character.
			result = new byte[] { b2 };
		}

		return result;
	}
}
