package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

/**
 * pending is true while output is in two byte mode. It persists across calls until a flush or
 * resetState.
 */
class HzGb2312Encoder extends Encoder {
	
	private CodePageTable table = CodePageTable.codePage52936Table;
	private boolean pending = false;
	
	@Override
	public int getByteCount(char[] chars, int index, int count, boolean flush) {
		// Four bytes per char plus six spare, so 2 chars give 14. The mode is restored after
		// counting, so it does not change this encoder.
		boolean savedPending = pending;
		try {
			return getBytes(chars, index, count, new byte[count * 4 + 6], 0, flush);
		} finally {
			pending = savedPending;
		}
	}

	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes,
			int byteIndex, boolean flush) {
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
			byte[] encodedBytes = encodeChar(c);
			// Every two byte code except the one for '~' is written inside "~{" ... "~}". The
			// tilde's bytes are written in single byte mode, so an open run is closed first.
			if (encodedBytes.length == 2) {
				// If this character encodes to two bytes.
				if (c == '~') {
					// Special case for the tilde: leave two byte mode
					// with 0x7e 0x7d before writing it.
					if (pending) {
						bytes[byteIndex++] = 0x7e;
						bytes[byteIndex++] = 0x7d;
						pending = false;
					}
					// Write two bytes.
					for (byte bbyte : encodedBytes) {
						bytes[byteIndex++] = bbyte;
					}
				} else {
					// This is a normal two byte character. Enter two byte
					// mode with 0x7e 0x7b if not already in it.
					if (!pending) {
						bytes[byteIndex++] = 0x7e;
						bytes[byteIndex++] = 0x7b;
						pending = true;
					}
					// Write the two bytes.
					for (byte bbyte : encodedBytes) {
						bytes[byteIndex++] = bbyte;
					}
				}
			} else {
				// This is a single byte character, such as ascii. If in
				// two byte mode, leave it with 0x7e 0x7d.
				if (pending) {
					bytes[byteIndex++] = 0x7e;
					bytes[byteIndex++] = 0x7d;
					pending = false;
				}
				// Write one byte.
				for (byte bbyte : encodedBytes) {
					bytes[byteIndex++] = bbyte;
				}
			}
		}

		// Closing with "~}" leaves the output in single byte mode. Without flush, the next call
		// may continue the open run without a new "~{".
		if (flush) {
			if (pending) {
				// If the flush flag is set and two byte mode is still
				// open, close it with 0x7e 0x7d.
				bytes[byteIndex++] = 0x7e;
				bytes[byteIndex++] = 0x7d;
			}
			resetState();
		}

		return byteIndex - start;
	}
	
	@Override
	public void resetState() {
		super.resetState();
		pending = false;
	}
	
	private byte[] encodeChar(char ch) {
		// Same layout as the EUC-KR table: two bytes per char, and a zero first byte means a one
		// byte code.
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
