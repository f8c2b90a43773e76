package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;

/**
 * Stateful. A lead byte at the end of one call is kept in lead and paired with the first byte of
 * the next call, unless that call flushes.
 */
class EucKrDecoder extends Decoder {
	
	private CodePageTable table = CodePageTable.codePage51949Table;
	
	/// Left byte in a two byte character.
    byte lead;

    /// True if this decoder is waiting to decode the second byte in a 
    /// two byte value.
    boolean pending = false;
    
	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		return getCharCount(bytes, index, count, false);
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}

		if (index < 0 || index > bytes.length) {
			throw new ArgumentException2("index");
		}

		if (count < 0 || count > bytes.length - index) {
			throw new ArgumentException2("count");
		}

		// Runs the full decode into a scratch buffer of count chars, plus one for the '?' a flush
		// writes, and returns only the length. pending and lead are restored afterwards.
		boolean savedPending = pending;
		byte savedLead = lead;
		int result = getChars(bytes, index, count, new char[count + 1], 0, flush);
		pending = savedPending;
		lead = savedLead;
		return result;
	}

	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
	}

	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}

		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentException2("byteIndex");
		}
		if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
			throw new ArgumentException2("byteCount");
		}
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentException2("charIndex");
		}

		int start = charIndex;

		// Bytes 0x81 to 0xFE start a two byte character; 0x80 and 0xFF are read as single bytes.
		while (byteCount-- > 0) {
			byte b = bytes[byteIndex++];

			if (pending) {
				// If this is the second byte of a two byte character decode the
				// two bytes to a character.
				chars[charIndex++] = decodeDoubleByte(lead, b);
				pending = false;
			} else if ((b & 0xff) > 0x80 && (b & 0xff) < 0xff) {
				// If this is the first byte of a two byte character than save
				// the first byte for later. It will be decoded when the second
				// byte arrives.
				pending = true;
				lead = b;
			} else {
				// If this is not the first byte of a two byte character than
				// decode the character.
				chars[charIndex++] = decodeSingleByte(b);
			}
		}

		// Without flush, a trailing lead byte stays pending for the next call and is not counted
		// here.
		if (flush) {
			if (pending) {
				// A lead byte without its second byte.
				chars[charIndex++] = '?';
			}
			resetState();
		}

		return charIndex - start;
	}

	@Override
	public void resetState() {
		super.resetState();
		pending = false;
	}
	
	private char decodeSingleByte(byte b) {
        // getChars never passes 0x81 to 0xFE here, because it treats those bytes as lead bytes.
        if ((b & 0xff) < 0x80)
            return (char)(b & 0xff); // ASCII character

        if ((b & 0xff) == 0x80)
            return (char)0x20AC; // Euro character

        if ((b & 0xff) == 0xff)
            return (char)0xF8F5; // 0xff maps to unicode private use character

        return (char)'?';
    }
	
	/**
	 * Decodes the two bytes into a character via the code page table.
	 */
    private char decodeDoubleByte(byte b1, byte b2) {
    	// The table index is lead * 256 + trail, so lead 0xB0 with trail 0xA1 gives 0xB0A1, or
    	// 45217.
    	return (char)table.byteToCharData[((b1 & 0xff) << 8) | (b2 & 0xff)];
    }

}
