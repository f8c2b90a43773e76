package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentNullException;
import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.runtime.platform.ms.System.Text.Decoder;

/**
 * Stateful ISO-2022-KR decoder. Shift-out (0x0E) enters double-byte mode and shift-in (0x0F)
 * leaves it. The ESC $ ) C designator is recognized and dropped. The mode and up to three
 * unresolved bytes carry over between calls until reset or a flushing call.
 */
class Iso2022KrDecoder extends Decoder
{
    /**
     * The Double-Byte table to use in this instance.
     */
    private DoubleByteTable table;

    /**
     * Flag that indicates whether we are in single-byte mode.
     */
    private boolean singleByteMode;

    /**
     * Bytes and chars of a sequence that is not yet resolved.
     */
    byte[] pendingBytes = new byte[3];
    /**
     * Each entry in pendingChars is the char a pending byte yields if the sequence proves not to
     * be an escape. Shift bytes add a byte but no char, so pendingCharCount can be lower than
     * pendingByteCount. Code that shifts these arrays must allow for that gap.
     */
    char[] pendingChars = new char[3];
    int pendingByteCount = 0;
    int pendingCharCount = 0;

    // Construct a new decoder instance.
    public Iso2022KrDecoder()
    {
        table = DoubleByteTable.DEFAULT;
        singleByteMode = true;
    }

    /**
     * Counts the chars the bytes decode to, without flushing.
     */
    @Override
    public int countChars(byte[] bytes, int index, int count)
    {
        return countCharsFlush(bytes, index, count, false);
    }

    /**
     * Counts the chars the bytes decode to by decoding into a scratch buffer.
     */
    @Override
    public int countCharsFlush(byte[] bytes, int index, int count, boolean flush)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }
        else if (index < 0 || index > bytes.length)
        {
            throw new ArgumentOutOfRangeException("index");
        }
        else if (count < 0 || count > bytes.length - index)
        {
            throw new ArgumentOutOfRangeException("count");
        }

        // The scratch buffer holds count chars plus any pending ones and only absorbs output. The
        // decoder state is restored afterwards.
        boolean savedSingleByteMode = singleByteMode;
        byte[] savedBytes = pendingBytes.clone();
        char[] savedChars = pendingChars.clone();
        int savedByteCount = pendingByteCount;
        int savedCharCount = pendingCharCount;
        int result = decodeInto(bytes, index, count, new char[count + pendingByteCount], 0, flush);
        singleByteMode = savedSingleByteMode;
        pendingBytes = savedBytes;
        pendingChars = savedChars;
        pendingByteCount = savedByteCount;
        pendingCharCount = savedCharCount;
        return result;
    }

    /**
     * Decodes the bytes into the result array, without flushing.
     */
    @Override
    public int decodeChars(byte[] bytes, int index, int count, char[] result, int offset)
    {
        return decodeInto(bytes, index, count, result, offset, false);
    }

    /**
     * Decodes the bytes into the chars array and returns the number of chars written.
     */
    @Override
    public int decodeInto(byte[] bytes, int index, int count, char[] chars, int offset, boolean flush)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }
        else if (chars == null)
        {
            throw new ArgumentNullException("chars");
        }
        else if (index < 0 || index > bytes.length)
        {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        else if (count < 0 || index + count > bytes.length)
        {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        else if (offset < 0 || offset > chars.length)
        {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        // Output is written without a room check, so callers must size chars by getMaxCharCount.
        int origOffset = offset;
        while (count-- > 0)
        {
            byte b = bytes[index++];
            // The pending stages run in falling order: 3, then 2, then 1, then 0. A stage that
            // resolves bytes lowers pendingByteCount and lets the same byte b fall through to the
            // next stage. A stage that consumes b ends with continue. Reordering these blocks
            // would handle b twice or skip it.
            if (pendingByteCount == 3)
            {
                // Three pending bytes: resolve them before handling the new byte.
                if (singleByteMode)
                {
                    // Only the four-byte ESC $ ) C designator, the one the encoder writes, is
                    // swallowed. Mode stays unchanged.
                    if (pendingBytes[0] == 0x1B && pendingBytes[1] == 0x24 &&
                            pendingBytes[2] == 0x29 && b == 0x43)
                    {
                        // Designation of Korean-Ks-X1001 to G1.  The single-byte mode
                        // continues as before.
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        continue;
                    }
                    else
                    {
                        // Emit the first letter and process the remainder.
                        chars[offset++] = pendingChars[0];
                        // The next ESC sits at index 1, so shift everything left by one and let b
                        // be weighed against two pending bytes.
                        if (pendingBytes[1] == 0x1B)
                        {
                            // Process one pending byte at a time.
                            byte[] bytes0 = new byte[3];
                            System.arraycopy(pendingBytes, 1, bytes0, 0, pendingByteCount - 1);
                            char[] chars0 = new char[3];
                            System.arraycopy(pendingChars, 1, chars0, 0, pendingCharCount - 1);
                            pendingBytes = bytes0;
                            pendingChars = chars0;
                            pendingByteCount = pendingByteCount - 1;
                            pendingCharCount = pendingCharCount - 1;
                        }
                        else if (pendingBytes[2] == 0x1B)
                        {
                            // Keep only the trailing ESC pending; the 2nd pending char
                            // is emitted unless the 2nd byte was a shift byte.
                            if (pendingBytes[1] == 0x0E || pendingBytes[1] == 0x0F)
                            {
                                // A shift byte at index 1 added no char, so pendingChars[1]
                                // already belongs to the ESC at index 2.
                                byte[] bytes0 = new byte[3];
                                bytes0[0] = pendingBytes[2];
                                char[] chars0 = new char[3];
                                chars0[0] = pendingChars[1];
                                pendingBytes = bytes0;
                                pendingChars = chars0;
                                pendingByteCount = 1;
                                pendingCharCount = 1;
                            }
                            else
                            {
                                chars[offset++] = pendingChars[1];

                                byte[] bytes0 = new byte[3];
                                bytes0[0] = pendingBytes[2];
                                char[] chars0 = new char[3];
                                chars0[0] = pendingChars[2];
                                pendingBytes = bytes0;
                                pendingChars = chars0;
                                pendingByteCount = 1;
                                pendingCharCount = 1;
                            }
                        }
                        else
                        {
                            // No further ESC pending, so flush the remaining chars.
                            for (int pc = 1; pc < pendingCharCount; ++pc)
                            {
                                chars[offset++] = pendingChars[pc];
                            }
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    }
                }
                else if (pendingBytes[2] == 0x0E)
                {
                    // Keeps ESC and the trailing shift-out pending together so the next byte
                    // decides whether they form an escape.
                    chars[offset++] = pendingChars[0];
                    if (pendingBytes[1] == 0x1B)
                    {
                        // Process the remaining pending bytes one at a time.
                        byte[] bytes0 = new byte[3];
                        bytes0[0] = pendingBytes[1];
                        bytes0[1] = pendingBytes[2];
                        char[] chars0 = new char[3];
                        chars0[0] = pendingChars[1];
                        pendingBytes = bytes0;
                        pendingChars = chars0;
                        pendingByteCount = 2;
                        pendingCharCount = 1;
                    }
                    else
                    {
                        // No further ESC pending, so flush the remaining chars.
                        for (int pc = 1; pc < pendingCharCount; ++pc)
                        {
                            chars[offset++] = pendingChars[pc];
                        }
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                }
                else if (pendingBytes[1] == 0x0E)
                {
                    // After a shift-out at index 1, the third byte is a lead byte that pairs with
                    // b, unless it is whitespace or ESC.
                    chars[offset++] = pendingChars[0];
                    if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A ||
                            pendingBytes[2] == 0x20)
                    {
                        // A tab, line break or space is not part of a
                        // double-byte character.
                        chars[offset++] = toAsciiChar(pendingBytes[2]);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else if (b == 0x1B)
                    {
                        if (pendingBytes[2] == 0x1B)
                        {
                            // Two ESC's in a row: keep both pending.
                            pendingCharCount = 0;
                            pendingChars = new char[3];
                            pendingChars[pendingCharCount++] = '\u001b';
                            pendingChars[pendingCharCount++] = '?';

                            pendingBytes = new byte[3];
                            pendingByteCount = 0;
                            pendingBytes[pendingByteCount++] = 0x1B;
                            pendingBytes[pendingByteCount++] = 0x1B;
                            continue;
                        }
                        else
                        {
                            chars[offset++] = toAsciiChar(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    }
                    else if (pendingBytes[2] == 0x1B)
                    {
                        // Clear the marker and continue on.
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;

                        pendingBytes[pendingByteCount++] = 0x1B;
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else
                    {
                        // The lead byte and b form one double-byte char; b is consumed here.
                        chars[offset++] = mapDoubleByte(pendingBytes[2], b);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        continue;
                    }
                }
                else if (b == 0x1B)
                {
                    // b starts a new escape, so the third byte gets no trail byte. Whitespace
                    // passes through and anything else becomes '?'. The pending state is cleared
                    // and b is then pended as ESC in the empty stage.
                    chars[offset++] = pendingChars[0];
                    if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A ||
                            pendingBytes[2] == 0x20)
                    {
                        chars[offset++] = toAsciiChar(pendingBytes[2]);
                    }
                    else
                    {
                        chars[offset++] = '?';
                    }
                    pendingBytes = new byte[3];
                    pendingChars = new char[3];
                    pendingByteCount = 0;
                    pendingCharCount = 0;
                }
                else
                {
                    chars[offset++] = pendingChars[0];
                    if (pendingBytes[1] == 0x1B)
                    {
                        // Process the remaining pending bytes one at a time.
                        byte[] bytes0 = new byte[3];
                        System.arraycopy(pendingBytes, 1, bytes0, 0, pendingByteCount - 1);
                        char[] chars0 = new char[3];
                        System.arraycopy(pendingChars, 1, chars0, 0, pendingCharCount - 1);
                        pendingBytes = bytes0;
                        pendingChars = chars0;
                        pendingByteCount = pendingByteCount - 1;
                        pendingCharCount = pendingCharCount - 1;
                    }
                    else if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A ||
                            pendingBytes[2] == 0x20)
                    {
                        // Emit the 3rd pending byte because it isn't part of
                        // a double-byte character.
                        chars[offset++] = toAsciiChar(pendingBytes[2]);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else
                    {
                        // Keep the third byte as a lone lead byte; b then pairs with it in the
                        // one-byte stage.
                        pendingBytes = new byte[]{pendingBytes[2], 0, 0};
                        pendingChars = new char[]{pendingChars[1], 0, 0};
                        pendingByteCount = 1;
                        pendingCharCount = 1;
                    }
                }
            }
            if (pendingByteCount == 2)
            {
                // We already have two pending bytes, so process the next one.
                if (singleByteMode)
                {
                    // A shift byte is recorded without a char. It then falls through and also
                    // switches the mode below.
                    if (b == 0x0E || b == 0x0F)
                    {
                        // A shift byte adds no pending char.
                        pendingBytes[pendingByteCount++] = b;
                    }
                    else
                    {
                        pendingBytes[pendingByteCount++] = b;
                        pendingChars[pendingCharCount++] = toAsciiChar(b);
                        continue;
                    }
                }
                else if (pendingBytes[pendingByteCount - 1] == 0x1B)
                {
                    if (b == 0x1B)
                    {
                        // Two ESC's in a row: keep both pending.
                        pendingChars[pendingCharCount - 1] = '\u001b';
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else
                    {
                        // In double-byte mode, ESC followed by a byte is provisionally a
                        // double-byte char and replaces the ESC's '?' placeholder.
                        pendingChars[pendingCharCount - 1] =
                                mapDoubleByte(pendingBytes[pendingByteCount - 1], b);
                    }
                    pendingBytes[pendingByteCount++] = b;
                }
                else if (b == 0x1B)
                {
                    pendingChars[pendingCharCount++] = '?';
                    pendingBytes[pendingByteCount++] = b;
                }
                else if (b == 0x09 || b == 0x0A || b == 0x20)
                {
                    // Tabs, line breaks and spaces are kept as plain chars;
                    // they are not part of double-byte characters in Iso-2022-KR.
                    pendingChars[pendingCharCount++] = toAsciiChar(b);
                    pendingBytes[pendingByteCount++] = b;
                }
                else if (b == 0x0E || b == 0x0F)
                {
                    // Shift out or shift in adds no pending char.
                    pendingBytes[pendingByteCount++] = b;
                }
                else
                {
                    pendingChars[pendingCharCount++] = '?';
                    pendingBytes[pendingByteCount++] = b;
                }
            }
            if (pendingByteCount == 1)
            {
                // We have one pending byte, so process the next one.
                if (singleByteMode)
                {
                    if (pendingBytes[0] == 0x1B)
                    {
                        // A shift byte is recorded without a char and then switches the mode
                        // further down, since there is no continue here.
                        if (b == 0x0E || b == 0x0F)
                        {
                            // A shift byte adds no pending char.
                        }
                        else
                        {
                            pendingChars[pendingCharCount++] = toAsciiChar(b);
                        }
                        pendingBytes[pendingByteCount++] = b;
                    }
                }
                else
                {
                    if (pendingBytes[0] == 0x1B)
                    {
                        if (b == 0x1B)
                        {
                            // Two ESC's in a row: keep both pending.
                            pendingChars[pendingCharCount - 1] = '\u001b';
                            pendingChars[pendingCharCount++] = '?';
                            pendingBytes[pendingByteCount++] = b;
                        }
                        else
                        {
                            pendingChars[pendingCharCount - 1] =
                                    mapDoubleByte(pendingBytes[pendingByteCount - 1], b);
                            pendingBytes[pendingByteCount++] = b;
                        }
                        continue;
                    }
                    else
                    {
                        // The pending byte and this one form a double-byte
                        // character; map it and clear the pending state.
                        chars[offset++] = mapDoubleByte(pendingBytes[0], b);
                        pendingBytes = new byte[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        pendingChars = new char[3];
                        continue;
                    }
                }
            }

            // Check for the shift characters.
            if (b == 0x0E)
            {
                // Shift out -- currently over to double-byte mode.
                singleByteMode = false;
                continue;
            }
            else if (b == 0x0F)
            {
                // Shift in -- back over to single-byte mode.
                singleByteMode = true;
                continue;
            }

            // Determine what type of character we are looking at now.
            if (pendingByteCount == 0)
            {
                // ESC always pends, even in double-byte mode, because it may begin a designator.
                if (b == 0x1B)
                {
                    pendingBytes[pendingByteCount++] = b;
                    if (singleByteMode)
                    {
                        // ESC in the middle of single-byte text is the start of
                        // a G0 or G1 designation.
                        pendingChars[pendingCharCount++] = toAsciiChar(b);
                    }
                    else
                    {
                        pendingChars[pendingCharCount++] = '?';
                    }
                }
                else if (singleByteMode)
                {
                    // We are currently in single-byte mode, so output a
                    // character immediately.
                    chars[offset++] = toAsciiChar(b);
                }
                else if (b == 0x09 || b == 0x0A || b == 0x20)
                {
                    // Tab, line break, and space characters are output
                    // immediately in double-byte mode.
                    chars[offset++] = toAsciiChar(b);
                }
                else
                {
                    // Keep the first byte of a double-byte character pending.
                    pendingBytes[pendingByteCount++] = b;
                    // '?' is what gets emitted if a flush arrives before the trail byte.
                    pendingChars[pendingCharCount++] = '?';
                }
            }
        }
        // Without flush, pending bytes wait for the next call. With flush, their fallback chars
        // are emitted as they are, and reset() returns to single-byte mode. For example, input
        // ending in ESC $ in single-byte mode yields U+001B and '$'.
        if (flush)
        {
            // Flush the pending characters.
            for (int pc = 0; pc < pendingCharCount; ++pc)
            {
                chars[offset++] = pendingChars[pc];
            }
            reset();
        }
        return offset - origOffset;
    }


    /**
     * Bytes 0x00–0x7F keep their value and 0x80–0xFF become '?'; 0x41 gives 'A' and 0xC1 gives
     * '?'. The mask removes the sign a Java byte carries.
     */
    private char toAsciiChar(byte ch)
    {
        if ((ch & 0xff) < 128)
        {
            return (char) (ch & 0xff);
        }
        else
        {
            // Can't use a byte character in this encoding: use ASCII '?'.
            return '?';
        }
    }


    /**
     * The index is lead times 256 plus trail, each masked to unsigned first; lead 0x30 with trail
     * 0x21 reads index 0x3021. table.chars must span all 65536 indices.
     */
    private char mapDoubleByte(byte c1, byte c2)
    {
        return (char) table.chars[(c1 & 0xff) << 8 | c2 & 0xff];
    }


    /**
     * Pending bytes are dropped without being emitted and the mode returns to single-byte. The
     * table is kept.
     */
    @Override
    public void reset()
    {
        pendingBytes = new byte[3];
        pendingByteCount = 0;
        pendingCharCount = 0;
        singleByteMode = true;
        pendingChars = new char[3];
        super.reset();
    }
}
