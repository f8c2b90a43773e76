package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;

/**
 * pending marks two byte mode after "~{". pendingCount is only ever 0 or 1, and the held byte is
 * either a tilde or the first half of a pair.
 */
class HzGb2312Decoder extends Decoder {
	
	private CodePageTable table = CodePageTable.codePage52936Table;
	
	/// True while decoding two byte characters (after "~{").
	private boolean pending = false;

    /// Stores bytes not yet decoded because they are part of an 
    /// incomplete two byte character.
    private byte[] pendingBytes = new byte[2];

    /// Number of pending bytes.
    private int pendingCount = 0;

    /// Characters written for the pending bytes on flush.
    private char[] pendingChars = new char[2];

    /// Number of pending characters.
    private int pendingCharCount = 0;

	@Override
	public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
		return getCharCount(bytes, byteIndex, byteCount, false);
	}
	
	@Override
	public int getCharCount(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}

		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentException2("index");
		}

		if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
			throw new ArgumentException2("count");
		}

		// Decodes into a scratch buffer and returns only the length. Mode and held bytes are
		// restored afterwards.
		boolean savedPending = pending;
		byte[] savedBytes = pendingBytes.clone();
		int savedCount = pendingCount;
		char[] savedChars = pendingChars.clone();
		int savedCharCount = pendingCharCount;
		int count = getChars(bytes, byteIndex, byteCount, new char[byteCount + 1], 0, false);
		if (flush && pendingCharCount > 0) {
			count++;
		}
		pending = savedPending;
		pendingBytes = savedBytes;
		pendingCount = savedCount;
		pendingChars = savedChars;
		pendingCharCount = savedCharCount;
		return count;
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
		
		while (byteCount-- > 0) {
			byte b = bytes[byteIndex++];
			// Only counts 0 and 1 occur, because bytes are saved only while the count is 0.
			if (pendingCount == 1) {
				if (pending) {
					// In two byte mode a held tilde acts as an escape only before '{', '}' or line
					// feed. Any other byte pairs with it as a two byte code.
					if (pendingBytes[0] == 0x7e) {
						if (b == 0x7b) {
							// "~{" while already in two byte mode writes nothing.
						} else if (b == 0x0a) {
							// "~" followed by a line feed writes nothing.
						} else if (b == 0x7d) {
							// "~}" leaves two byte mode.
							pending = false;
						} else {
							chars[charIndex++] = decodeDoubleByte(pendingBytes[0], b);
						}
					} else {
						// Decode the two byte character pair.
						chars[charIndex++] = decodeDoubleByte(pendingBytes[0], b);
					}
					// Clears the held byte but keeps pending, so two byte mode continues.
					reset();
				} else {
					if (b == 0x0a) {
						// "~" followed by a line feed is a line continuation,
						// so ignore this character.
					} else if (b == 0x7d) {
						// "~}" outside two byte mode, ignore this character.
					} else if (b == 0x7b) {
						// "~{" enters two byte mode.
						pending = true;
					} else if (b == 0x7e) {
						// "~~" indicates a single tilde.
						chars[charIndex++] = '~';
					} else {
						// This is a x7e, character followed by a single byte
						// character.
						chars[charIndex++] = '~';
						// Outside two byte mode, "~" followed by another byte writes two chars:
						// the tilde and that byte.
						chars[charIndex++] = decodeSingleByte(b);
					}
					reset();
				}
			} else if (pendingCount == 0) {
				if (pending) {
					// Bytes below 0x20 stand alone even in two byte mode, so control characters
					// such as line breaks need no escape.
					if ((b & 0xff) < 0x20) {
						// If this is a control character decode it into a 
						// character by itself. 
						chars[charIndex++] = decodeSingleByte(b);
					} else {
						// Save the first byte of a two byte character code to
						// process pending bytes when the next byte is read.
						pendingBytes[pendingCount++] = b;
						// This '?' is what a flush writes if the pair never completes.
						pendingChars[pendingCharCount++] = '?';
					}
				} else {
					// A tilde starts an escape sequence, save it for later.
					if (b == 0x7e) {
						pendingBytes[pendingCount++] = b;
						pendingChars[pendingCharCount++] = '?';
					} else {
						// If this is not a two byte character code or part of a
						// two byte character code pair then decode the byte for
						// a single byte character.
						chars[charIndex++] = decodeSingleByte(b);
					}
				}
			}
		}
		
		// On flush, a held byte (half a pair or a lone tilde) becomes a single '?'. Without flush
		// it waits for the next call.
		if (flush) {
            // Copy any pendingChars to the final char array
            if (pendingCharCount > 0)
                chars[charIndex++] = pendingChars[0];
            // Reset the decoder.
            this.resetState();
        }

		return charIndex - start;
	}
	
	/**
	 * Resets the pending bytes and characters and their counts to their initial values.
	 */
    private void reset() {
        pendingBytes = new byte[2];
        pendingCount = 0;
        pendingChars = new char[2];
        pendingCharCount = 0;
    }
    
    @Override
    public void resetState(){
        super.resetState();
        this.reset();
        // Leaves two byte mode as well as dropping any held byte.
        pending = false;
    }
    
    /**
     * Decodes a byte that stands for a single byte character.
     *
     * @param b byte to be decoded
     */
    private char decodeSingleByte(byte b) {
        // Tilde is excluded here, so a tilde passed to this method falls through to '?'. Tildes
        // are written only by the escape branches.
        if ((b & 0xff) < 0x80 && (b & 0xff) != 0x7e)
            return (char)(b & 0xff); // ASCII character

        if ((b & 0xff) == 0x80)
            return (char)0x20AC; // Euro character

        if ((b & 0xff) == 0xff)
            return (char)0xF8F5; // 0xFF
        // Unknown byte value.
        return '?';
    }
    
    private char decodeDoubleByte(byte b1, byte b2) {
    	// Uses the same index as EUC-KR: first * 256 + second.
    	return (char)table.byteToCharData[((b1 & 0xff) << 8) | (b2 & 0xff)];
    }
}
