/*
 * Turns bytes into chars: bytes 0x81 to 0xFE start a two-byte pair looked up in the shared
 * DoubleByteTable, and all other bytes stand alone. A lead byte that ends one getChars call is
 * kept in pendingLead and paired with the first byte of the next call, so input can arrive in
 * chunks. With flush, a dangling lead becomes '?' and the state is reset. getCharCount runs the
 * same decode into a scratch buffer and restores the pending state afterwards, so counting does
 * not change what a later getChars produces.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.compat.runtime.ms.System.Text.Decoder;

class DoubleByteDecoder extends Decoder {
    private DoubleByteTable table = DoubleByteTable.defaultTable;
    /**
     * pendingLead is read only while hasPendingLead is true, which is why reset clears only the
     * flag.
     */
    byte pendingLead;
    boolean hasPendingLead = false;

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount) {
        return getCharCount(bytes, byteIndex, byteCount, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int byteCount, boolean flush) {
        if (bytes == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("bytes");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("index");
        if (byteCount < 0 || byteCount > bytes.length - byteIndex)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("count");

        // Each byte yields at most one char: a lead yields none, and its trail or a flushed '?'
        // yields one; a lead pending from the previous call may add one more, so byteCount + 1
        // chars always suffice.
        int charCount = byteCount + 1;
        char[] buffer = new char[charCount];

        // The decode below may consume, set or (on flush) reset the pending lead. Saving the state
        // first and restoring it afterwards keeps counting free of side effects on it.
        boolean savedHasPendingLead = hasPendingLead;
        byte savedPendingLead = pendingLead;
        int count = getChars(bytes, byteIndex, byteCount, buffer, 0, flush);
        hasPendingLead = savedHasPendingLead;
        pendingLead = savedPendingLead;
        return count;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("bytes");
        if (chars == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("chars");

        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteCount");
        // Only the start index is checked. chars must have room for up to byteCount + 1 chars from
        // charIndex, the figure getCharCount is sized for.
        if (charIndex < 0 || charIndex > chars.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charIndex");

        int startCharIndex = charIndex;

        while (byteCount-- > 0) {
            byte currentByte = bytes[byteIndex++];
            // A pending lead pairs with whatever byte comes next, even one below 0x80.
            if (hasPendingLead) {
                chars[charIndex++] = decodeDoubleByte(pendingLead, currentByte);
                hasPendingLead = false;
            } else if ((currentByte & 0xFF) > 0x80 && (currentByte & 0xFF) < 0xFF) {
                // lead byte of a two-byte sequence; remembered until the trail byte arrives
                hasPendingLead = true;
                pendingLead = currentByte;
            } else {
                chars[charIndex++] = decodeSingleByte(currentByte);
            }
        }
        if (flush) {
            if (hasPendingLead) {
                // At flush a lead with no trail still produces one char, so the final chunk's
                // count includes it.
                chars[charIndex++] = '?';
            }
            reset();
        }

        return charIndex - startCharIndex;
    }

    @Override
    public void reset() {
        super.reset();
        hasPendingLead = false;
    }

    /**
     * Reached only for bytes outside 0x81..0xFE. Values below 128 pass through unchanged, and 0x80
     * and 0xFF map to fixed chars.
     */
    private char decodeSingleByte(byte singleByte) {
        if ((singleByte & 0xFF) < 128) {
            return (char) (singleByte & 0xFF);
        } else if ((singleByte & 0xFF) == 128) {
            return '\u20ac';
        } else if ((singleByte & 0xFF) == 255) {
            return '\uf8f5';
        } else {
            return '?';
        }
    }

    private char decodeDoubleByte(byte lead, byte trail) {
        // The lead goes in the high byte and the trail in the low byte of the index, e.g. lead
        // 0x81 and trail 0x40 give 0x8140 = 33088.
        return (char) (table.toUnicode[(lead & 0xFF) << 8 | trail & 0xFF]);
    }

}
