/*
 * Base for double-byte code pages: subclasses supply the CodePageTable and the lead-byte flags,
 * and this class encodes and decodes whole buffers with them. Each char takes one byte when its
 * lead entry in charToByteData is zero, and two otherwise, lead then trail. getChars keeps its
 * lead-byte state in locals, so every call starts fresh and a final unpaired lead byte is decoded
 * on its own.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.common.shared.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.common.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoding;

abstract class DbcsEncoding extends Encoding {

    public DbcsEncoding(int codePage) {
        super(codePage);
    }

    abstract CodePageTable getTable();

    abstract boolean[] getLeadByteFlags();

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentException2("index");
        }
        if (charCount < 0 || charIndex + charCount > chars.length) {
            throw new ArgumentException2("count");
        }
        // Determine the byte count that we need for the input character array.
        int byteCount = 0;
        CodePageTable table = getTable();
        while (charCount-- > 0) {
            char z = chars[charIndex++];
            // Only the lead entry at z * 2 is needed to size the output: zero means one byte,
            // anything else two. A char such as 0x3042 reads index 0x6084.
            if (table.charToByteData[z * 2] == 0) {
                ++byteCount;
            } else {
                byteCount += 2;
            }
        }
        // Return the size to the caller.
        return byteCount;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        int ch;
        int endIndex;
        int len;
        int value;
        endIndex = charIndex + charCount;
        // len keeps the starting offset so the return value is the number of bytes written.
        len = byteIndex;
        CodePageTable table = getTable();

        while (charIndex < endIndex) {
            // There are no argument checks here; bytes must have room for the getByteCount result
            // starting at byteIndex.
            ch = chars[charIndex];
            value = table.charToByteData[ch * 2];
            byte trail = table.charToByteData[ch * 2 + 1];

            // A zero lead byte means a single-byte character.
            if (value != 0) {
                bytes[byteIndex++] = (byte) value;
            }
            // The trail byte is always written, so a single-byte char emits only its trail entry.
            bytes[byteIndex++] = (byte) trail;
            ++charIndex;
            --charCount;

        }

        // Return the length to the caller.
        return byteIndex - len;
    }

    /**
     * Validates the range here, then counts with flush set, so a lead byte at the end of the input
     * still counts; the count comes from getDecoder() rather than from the table.
     */
    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentException2("index");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentException2("count");
        }
        // Determine the character count that we need for the input byte array.
        return getDecoder().getCharCount(bytes, byteIndex, byteCount, true);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        int hasLeadByte = 0;
        byte leadByte = (byte) 0;
        int ch;
        int num;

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

        // Fill in the buffer.
        num = 0;
        for (int i = byteIndex; i < byteIndex + byteCount; ++i) {
            if (hasLeadByte != 0) {
                ch = ((int) leadByte & 0xFF) << 8;
                ch |= ((int) bytes[i] & 0xFF);
                // We have a valid byte combination, so write it.
                chars[charIndex++] = (char) getTable().byteToCharData[ch];
                ++num;
                hasLeadByte = 0;
            } else {
                // A lead byte is held until the next byte arrives; other bytes index
                // byteToCharData by their unsigned value.
                if (getLeadByteFlags()[bytes[i] & 0xff]) {
                    hasLeadByte = 1;
                    leadByte = bytes[i];
                } else {
                    chars[charIndex++] = (char) getTable().byteToCharData[bytes[i] & 0xFF];
                    ++num;
                }
            }
        }

        // Handle a lead-byte at the end of the string.
        if (hasLeadByte != 0) {
            // It is looked up as if it were a single byte, at index leadByte & 0xFF.
            chars[charIndex++] = (char) getTable().byteToCharData[leadByte & 0xFF];
            ++num;
        }

        // Return the character length to the caller.
        return num;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentException2("charCount");
        }
        // The worst case is two bytes per char; for charCount above 1073741823 the product
        // overflows int and turns negative.
        return charCount * 2;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentException2("byteCount");
        }
        // Each decoded char consumes at least one byte, so byteCount is an upper bound.
        return byteCount;
    }
}
