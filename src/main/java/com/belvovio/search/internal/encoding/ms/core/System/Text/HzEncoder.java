/*
 * Encodes chars as single bytes or as byte pairs from DoubleByteTable, putting "~{" before each
 * run of pairs and "~}" after it. inEscape records whether output is inside such a run, and it
 * lasts across getBytes calls, so a later call continues the run without writing "~{" again. A
 * flush closes any open run and calls reset. getByteCount runs getBytes into a scratch buffer and
 * then restores inEscape.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.ArgumentNullException;
import com.belvovio.search.internal.lib.encoding.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.EncoderNLS;

class HzEncoder extends EncoderNLS {
    private DoubleByteTable table = DoubleByteTable.DEFAULT;

    private boolean inEscape = false;

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Each char yields at most four bytes (an escape pair plus two code bytes), and a flush
        // may add "~}". Example: 3 chars get an 18-byte scratch buffer. Counting also changes
        // inEscape only temporarily; it is restored afterwards.
        byte[] bytes = new byte[count * 4 + 6];
        boolean savedEscape = inEscape;
        int result = getBytes(chars, index, count, bytes, 0, flush);
        inEscape = savedEscape;
        return result;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int count, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (count < 0 || count > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        int end = charIndex + count;
        int byteIndexBegin = byteIndex;

        for (int i = charIndex; i < end; i++) {
            char ch = chars[i];

            byte[] encodedBytes = getEncodedBytes(ch);

            // '~' reaches this branch only when the table gives it two bytes; a one-byte '~' takes
            // the single-byte branch below.
            if (encodedBytes.length == 2) {
                // two bytes
                if (ch == '~') {
                    // emit out of escape mode if needed
                    if (inEscape) {
                        bytes[byteIndex++] = '~';
                        bytes[byteIndex++] = '}';
                        inEscape = false;
                    }

                    // a literal ~ is always written outside escape mode
                    for (int j = 0; j < encodedBytes.length; j++) {
                        bytes[byteIndex++] = encodedBytes[j];
                    }
                } else {
                    // only write escape if needed
                    if (!inEscape) {
                        // Example: 'a', then a two-byte char, then 'b' gives 'a', '~', '{', the
                        // two bytes, '~', '}', 'b', eight bytes in all.
                        bytes[byteIndex++] = '~';
                        bytes[byteIndex++] = '{';
                        inEscape = true;
                    }

                    for (int j = 0; j < encodedBytes.length; j++) {
                        bytes[byteIndex++] = encodedBytes[j];
                    }
                }
            } else {
                // one byte

                // emit out of escape mode if needed
                if (inEscape) {
                    bytes[byteIndex++] = '~';
                    bytes[byteIndex++] = '}';
                    inEscape = false;
                }

                for (int j = 0; j < encodedBytes.length; j++) {
                    bytes[byteIndex++] = encodedBytes[j];
                }
            }
        }

        // Without a flush, an open run stays unclosed so the next call can keep adding pairs to
        // it.
        if (flush) {
            if (inEscape) {
                bytes[byteIndex++] = '~';
                bytes[byteIndex++] = '}';
            }

            reset();
        }

        return byteIndex - byteIndexBegin;
    }

    @Override
    public void reset() {
        super.reset();
        inEscape = false;
    }

    private byte[] getEncodedBytes(char ch) {
        // encodeMap holds two bytes per char, at ch * 2 and ch * 2 + 1, so 'A' (0x41) reads
        // entries 0x82 and 0x83. A zero first byte marks a single-byte result that holds only the
        // second byte.
        byte b1 = table.encodeMap[ch * 2];
        byte b2 = table.encodeMap[ch * 2 + 1];
        return b1 != 0 ? new byte[] { b1, b2 } : new byte[] { b2 };
    }
}
