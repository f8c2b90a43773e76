/*
 * Encodes chars by looking each one up in DoubleByteTable's fromUnicode array and writing one or
 * two bytes per char. It keeps no state between calls, so flush only triggers the base reset.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.compat.runtime.ms.System.Text.Encoder;

class DoubleByteEncoder extends Encoder {
    private DoubleByteTable table = DoubleByteTable.defaultTable;

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counts by actually encoding into a worst-case buffer of two bytes per char plus two,
        // e.g. 5 chars give 12.
        int byteCount = charCount * 2 + 2;
        byte[] buffer = new byte[byteCount];
        return getBytes(chars, charIndex, charCount, buffer, 0, flush);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("chars");
        if (bytes == null)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("bytes");

        if (charIndex < 0 || charIndex > chars.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charCount");
        // Only the start is checked. bytes must hold up to two bytes per char from byteIndex
        // onward.
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteIndex");

        int end = charIndex + charCount;
        int startByteIndex = byteIndex;
        for (int i = charIndex; i < end; i++, charCount--) {
            for (byte b : encodeToBytes(chars[i]))
                bytes[byteIndex++] = b;
        }

        if (flush)
            reset();

        return byteIndex - startByteIndex;
    }

    // a zero lead byte in the table means the character encodes to a single byte
    private byte[] encodeToBytes(char c) {
        // fromUnicode holds a lead/trail pair for each char code, e.g. code 0x41 reads indices 130
        // and 131.
        byte lead = table.fromUnicode[c * 2];
        byte trail = table.fromUnicode[c * 2 + 1];
        return (lead != 0) ? new byte[]{lead, trail} : new byte[]{trail};
    }

}
