/*
 * Decodes text in which "~{" switches to byte pairs looked up in DoubleByteTable and "~}" switches
 * back to single bytes. getChars runs a byte-at-a-time state machine over inEscape and one pending
 * byte. That byte stays in the fields between calls until a later byte completes it, or until a
 * flush writes '?' for it and calls reset. getCharCount runs the same decode into a scratch array
 * and then restores the state, so counting leaves the next getChars unaffected.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.lib.encoding.ms.System.ArgumentNullException;
import com.belvovio.search.internal.lib.encoding.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.lib.encoding.ms.System.Text.DecoderNLS;

class HzDecoder extends DecoderNLS {
    private DoubleByteTable table = DoubleByteTable.DEFAULT;

    /**
     * Set between "~{" and "~}" and kept across calls. Only "~}", reset or a flush clears it.
     */
    private boolean inEscape = false;
    private byte[] pendingBytes = new byte[2];
    private char[] pendingChars = new char[2];
    /**
     * Always 0 or 1: it counts a '~' or lead byte still waiting for its partner. pendingChars[0]
     * holds what a flush writes for that byte.
     */
    private int pendingByteCount = 0;
    private int pendingCharCount = 0;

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
            throw new ArgumentOutOfRangeException("index");
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }

        // Counting runs the full decode into a scratch buffer, then puts back the pending-byte
        // and escape state. One pending byte from an earlier call can add one char.
        boolean savedEscape = inEscape;
        byte[] savedBytes = pendingBytes.clone();
        char[] savedChars = pendingChars.clone();
        int savedByteCount = pendingByteCount;
        int savedCharCount = pendingCharCount;
        char[] chars = new char[count + 1];

        try {
            return getChars(bytes, index, count, chars, 0, flush);
        } finally {
            inEscape = savedEscape;
            pendingBytes = savedBytes;
            pendingChars = savedChars;
            pendingByteCount = savedByteCount;
            pendingCharCount = savedCharCount;
        }
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int count, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (count < 0 || byteIndex + count > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int charIndexBegin = charIndex;

        while (count-- > 0) {
            byte value = bytes[byteIndex++];

            // A byte is pending, so this byte completes either an escape command or a double-byte
            // char.
            if (pendingByteCount == 1) {
                if (inEscape) {
                    if (pendingBytes[0] == '~') {
                        // In escape mode, '~' followed by '{' or '\n' is dropped and escape mode
                        // stays on, while '~' followed by '}' leaves it. Any other byte after a
                        // pending '~' is decoded as a table pair with '~' as the lead.
                        if (value == '{' || value == '\n') {
                            resetState();
                            continue;
                        }

                        if (value == '}') {
                            inEscape = false;
                            resetState();
                            continue;
                        }
                    }

                    chars[charIndex++] = decodeDoubleByte(pendingBytes[0], value);
                    resetState();
                } else {
                    // Outside escape mode, '~' followed by '\n' or '}' gives nothing and "~~"
                    // gives one '~'. '~' followed by any other byte gives '~' plus that byte, so
                    // "~a" yields two chars.
                    if (value == '\n' || value == '}') {
                        resetState();
                        continue;
                    }

                    if (value == '{') {
                        inEscape = true;
                        resetState();
                        continue;
                    }

                    if (value == '~') {
                        chars[charIndex++] = '~';
                        resetState();
                        continue;
                    }

                    // value not part of the escape sequence, write previously accumulated value to output
                    chars[charIndex++] = '~';
                    chars[charIndex++] = toSingleChar(value);

                    resetState();
                }
            } else if (pendingByteCount == 0) {
                if (inEscape) {
                    if ((value & 0xFF) < 0x20) {
                        // control characters are passed through in escape mode
                        chars[charIndex++] = toSingleChar(value);
                    } else {
                        // lead byte of a double-byte character
                        pendingBytes[pendingByteCount++] = value;
                        pendingChars[pendingCharCount++] = '?';
                    }
                } else {
                    if (value == '~') {
                        // ~ starts an escape sequence; '?' is emitted if the input ends after it
                        pendingBytes[pendingByteCount++] = value;
                        pendingChars[pendingCharCount++] = '?';
                    } else {
                        chars[charIndex++] = toSingleChar(value);
                    }
                }
            }
        }

        if (flush) {
            // pendingChars[0] is always '?' whenever it is set, so input ending on a lone '~' or
            // lead byte gives one '?'.
            if (pendingCharCount > 0) {
                chars[charIndex++] = pendingChars[0];
            }

            reset();
        }

        return charIndex - charIndexBegin;
    }

    private void resetState() {
        // Clears only the pending byte; inEscape keeps its value.
        pendingBytes = new byte[2];
        pendingByteCount = 0;
        pendingChars = new char[2];
        pendingCharCount = 0;
    }

    @Override
    public void reset() {
        super.reset();
        resetState();
        inEscape = false;
    }

    private char toSingleChar(byte b) {
        // Bytes below 0x80 other than 0x7E map to the same char. 0x80 gives U+20AC, 0xFF gives
        // U+F8F5 and every other byte gives '?'.
        if ((b & 0xFF) < 0x80 && (b & 0xFF) != 0x7E) {
            return (char) (b & 0xFF);
        }

        if ((b & 0xFF) == 0x80) {
            return 0x20AC;
        }

        if ((b & 0xFF) == 0xFF) {
            return 0xF8F5;
        }

        return '?';
    }

    private char decodeDoubleByte(byte leadByte, byte trailByte) {
        // Lead and trail are read unsigned and joined into a 16-bit index, so lead 0x30 with trail
        // 0x21 reads decodeMap[0x3021].
        return (char) table.decodeMap[((leadByte & 0xFF) << 8) | (trailByte & 0xFF)];
    }
}
