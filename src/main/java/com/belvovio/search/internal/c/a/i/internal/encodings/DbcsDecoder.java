/*
 * Decodes a double-byte code page one buffer at a time, keeping enough state to split a two-byte
 * character across calls. A byte whose leadByteFlags entry is true is held and joined with the
 * next byte into a 16-bit index into the table's byteToCharData; any other byte indexes it alone.
 * Counting and decoding track a pending lead byte in separate flags, though a flushing call to
 * either method, or reset, clears both.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.common.shared.imaging.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.common.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;

class DbcsDecoder extends Decoder {

    protected CodePageTable table;
    /**
     * Indexed by the unsigned byte value, so it needs 256 entries; true marks a lead byte.
     */
    protected boolean[] leadByteFlags;
    /**
     * Set when getCharCount ends on a lead byte, so the next call counts its first byte as that
     * character's trail.
     */
    boolean hasPendingCharCount = false;
    boolean hasLeadByte = false;
    /**
     * Only meaningful while hasLeadByte is true; reset leaves the old value in place because
     * nothing reads it then.
     */
    byte leadByte;

    public DbcsDecoder(CodePageTable table, boolean[] leadByteFlags) {
        this.table = table;
        this.leadByteFlags = leadByteFlags;
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        return getCharCount(bytes, byteIndex, byteCount, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        this.validateBytes(bytes, byteIndex, byteCount);
        int charDataLength = 0;
        // A lead byte adds nothing yet, and the byte after it adds one whatever its value. For
        // 0x81 0x40 0x41 with 0x81 flagged as a lead byte, the count is 2.
        for (int i = byteIndex; i < byteIndex + byteCount; ++i) {
            if (hasPendingCharCount) {
                hasPendingCharCount = false;
                charDataLength++;
                continue;
            }
            byte leading = bytes[i];
            int leadInteger = leading & 0xff;
            if ((leadByteFlags[leadInteger])) {
                hasPendingCharCount = true;
                continue;
            }
            charDataLength++;
        }
        // Without flush, a final lead byte stays pending for the next call; with flush it counts
        // as one character and all state is cleared.
        if (flush) {
            if (hasPendingCharCount) {
                charDataLength += 1;
            }
            hasPendingCharCount = false;
            hasLeadByte = false;
        }
        return charDataLength;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {

        this.validateBuffers(bytes, byteIndex, byteCount, chars, charIndex);

        // Fill in the buffer.
        int num = 0;
        int ch;

        for (int i = byteIndex; i < byteIndex + byteCount; ++i) {
            // A lead byte is pending from this call or an earlier one, so the current byte is its
            // trail.
            if (hasLeadByte) {
                byte b = bytes[i];
                ch = combineBytes(leadByte, b);
                // We have a valid byte combination, so write it.
                chars[charIndex++] = (char) table.byteToCharData[ch];
                ++num;
                hasLeadByte = false;
                continue;
            }
            byte leading = bytes[i];
            int leadInteger = leading & 0xff;
            if ((leadByteFlags[leadInteger])) {
                hasLeadByte = true;
                leadByte = leading;
            } else {
                // A lone byte uses lead 0, so its index is just the byte value; for example, 0x41
                // reads byteToCharData[0x41].
                ch = combineBytes((byte) 0x00, leading);
                chars[charIndex++] = (char) table.byteToCharData[ch];
                ++num;
            }
        }
        if (flush) {
            if (hasLeadByte) {
                // A lead byte with no trail is decoded as a single byte; charIndex is not advanced
                // because nothing is written after it.
                chars[charIndex] = (char) table.byteToCharData[combineBytes((byte) 0x00, leadByte)];
                ++num;
            }
            hasPendingCharCount = false;
            hasLeadByte = false;
        }
        return num;
    }

    @Override
    public void reset() {
        hasPendingCharCount = false;
        hasLeadByte = false;
    }

    private int combineBytes(byte leading, byte trail) {
        // Masking stops a negative byte such as 0x81 (-127) from sign-extending; lead 0x81 with
        // trail 0x40 gives 0x8140.
        int ch = (leading & 0xff) << 8;
        return ch |= (trail & 0xff);
    }

    void validateBytes(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentException2("index");
        }
        if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentException2("count");
        }
    }

    /**
     * These checks cover index ranges only, so chars must have room from charIndex for the count
     * getCharCount reports.
     */
    void validateBuffers(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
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
    }
}
