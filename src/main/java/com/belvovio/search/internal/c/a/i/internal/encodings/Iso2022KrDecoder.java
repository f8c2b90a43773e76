/*
 * Decodes a stream that shifts between single bytes and byte pairs, using
 * CodePageTable.codePage50225Table. SO (14) switches to double-byte mode, SI (15) switches back to
 * ASCII, and the header ESC $ ) C is dropped, while in double-byte mode pairs are looked up in
 * byteToCharData. Bytes that might start an escape or a pair are held in pendingBytes, each with a
 * provisional char in pendingChars, until enough bytes follow to decide. This buffer and asciiMode
 * persist across calls, flush writes out the remaining provisional chars and resets, and the
 * four-argument decode counts chars with all of that state put back.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;

class Iso2022KrDecoder extends Decoder
{
    private CodePageTable decodeTable = CodePageTable.codePage50225Table;
    /**
     * Starts true and is set true again by reset; SO sets it false and SI sets it true.
     */
    private boolean asciiMode = true;
    // Bytes and chars held back while an escape sequence or a double-byte pair is incomplete
    byte[] pendingBytes = new byte[3];
    /**
     * Each held byte gets a provisional char: its own char in ASCII mode, or '?' for a lead or an
     * ESC in double-byte mode. SO and SI get no entry, so pendingCharCount can lag
     * pendingByteCount.
     */
    char[] pendingChars = new char[3];
    /**
     * pendingByteCount never exceeds 3, because a full buffer is always resolved at the top of the
     * loop before another byte is added.
     */
    int pendingByteCount = 0;
    int pendingCharCount = 0;

    @Override
    public int decode(byte[] bytes, int index, int count)
    {
        return decode(bytes, index, count, false);
    }

    @Override
    public int decode(byte[] bytes, int index, int count, boolean flush)
    {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (index < 0 || index > bytes.length)
            throw new ArgumentException2("index");
        if (count < 0 || count > bytes.length - index)
            throw new ArgumentException2("count");
        // Decodes into a scratch array with room for count chars plus any held ones and returns only
        // how many were produced. The held bytes and the mode are restored afterwards.
        int byteCount = count;
        char[] chars = new char[byteCount + pendingByteCount];
        boolean savedAsciiMode = asciiMode;
        // The arrays are cloned because the decode below writes into them in place.
        byte[] savedBytes = pendingBytes.clone();
        char[] savedChars = pendingChars.clone();
        int savedByteCount = pendingByteCount;
        int savedCharCount = pendingCharCount;
        int result = decode(bytes, index, byteCount, chars, 0, flush);
        asciiMode = savedAsciiMode;
        pendingBytes = savedBytes;
        pendingChars = savedChars;
        pendingByteCount = savedByteCount;
        pendingCharCount = savedCharCount;
        return result;
    }

    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
    {
        return decode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
    {
        int charCount = 0;
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentException2("byteIndex");
        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
            throw new ArgumentException2("byteCount");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentException2("charIndex");
        int startIndex = charIndex;
        // The blocks for 3, 2, 1 and 0 held bytes run in that order with no else between them.
        // When one block shrinks the buffer, the same byte is examined again by the block for the
        // new count, and a block that has fully used the byte ends with continue.
        for (; byteCount-- > 0; byteIndex++)
        {
            byte oldByte = bytes[byteIndex];
            // With three bytes held, the new byte decides how they resolve: provisional chars are
            // written out, and any bytes that could still start an escape or a pair stay held.
            if (pendingByteCount == 3)
                if (asciiMode)
                {
                    // ESC $ ) C is the header, so all four bytes are dropped and produce no chars.
                    // Trace: ESC, $ and ) are held with their ASCII chars, and then C empties the
                    // buffer here.
                    if (pendingBytes[0] == 27 && pendingBytes[1] == 36 && pendingBytes[2] == 41 && oldByte == 67)
                    {
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        continue;
                    }
                    // Since this is not the header, the leading ESC is written out as its own
                    // char.
                    chars[charIndex++] = pendingChars[0];
                    // A second ESC becomes the new start of the buffer, which leaves two bytes
                    // held for the count-2 block to handle this byte.
                    if (pendingBytes[1] == 27)
                    {
                        byte[] tempBytes = new byte[3];
                        System.arraycopy(pendingBytes, 1, tempBytes, 0, pendingByteCount - 1);
                        pendingBytes = tempBytes;
                        char[] tempChars = new char[3];
                        System.arraycopy(pendingChars, 1, tempChars, 0, pendingCharCount - 1);
                        pendingChars = tempChars;
                        pendingByteCount--;
                        pendingCharCount--;
                    }
                    else
                    if (pendingBytes[2] == 27)
                    {
                        // An SO or SI in the middle left no char, so pendingChars[1] belongs to
                        // the trailing ESC, and only that ESC stays held.
                        if (pendingBytes[1] == 14 || pendingBytes[1] == 15)
                        {
                            byte[] tempBytes = new byte[3];
                            tempBytes[0] = pendingBytes[2];
                            char[] tempChars = new char[3];
                            tempChars[0] = pendingChars[1];
                            pendingBytes = tempBytes;
                            pendingChars = tempChars;
                            pendingByteCount = 1;
                            pendingCharCount = 1;
                        }
                        else
                        {
                            // Otherwise the middle byte's char is written out and only the
                            // trailing ESC stays held, so the count-1 block handles this byte
                            // next.
                            chars[charIndex++] = pendingChars[1];
                            byte[] tempBytes = new byte[3];
                            tempBytes[0] = pendingBytes[2];
                            char[] tempChars = new char[3];
                            tempChars[0] = pendingChars[2];
                            pendingBytes = tempBytes;
                            pendingChars = tempChars;
                            pendingByteCount = 1;
                            pendingCharCount = 1;
                        }
                    }
                    else
                    {
                        // No ESC remains, so every provisional char is written out and the buffer
                        // empties.
                        for (int j = 1; j < pendingCharCount; j++)
                            chars[charIndex++] = pendingChars[j];
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                }
                else
                if (pendingBytes[2] == 14)
                {
                    // In double-byte mode with SO as the last held byte, the first provisional
                    // char is written out at once.
                    chars[charIndex++] = pendingChars[0];
                    // An ESC followed by SO is kept as two bytes with only one char, since SO
                    // carries none.
                    if (pendingBytes[1] == 27)
                    {
                        byte[] tempBytes = new byte[3];
                        tempBytes[0] = pendingBytes[1];
                        tempBytes[1] = pendingBytes[2];
                        char[] tempChars = new char[3];
                        tempChars[0] = pendingChars[1];
                        pendingBytes = tempBytes;
                        pendingChars = tempChars;
                        pendingByteCount = 2;
                        pendingCharCount = 1;
                    }
                    else
                    {
                        // Otherwise the remaining provisional chars are written out and the buffer
                        // empties.
                        for (int j = 1; j < pendingCharCount; j++)
                            chars[charIndex++] = pendingChars[j];
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                }
                else
                if (pendingBytes[1] == 14)
                {
                    // SO sits in the middle, so the first byte's char goes out and the last held
                    // byte is judged on its own.
                    chars[charIndex++] = pendingChars[0];
                    // Tab, line feed and space (9, 10, 32) pass through as single bytes even in
                    // double-byte mode.
                    if (pendingBytes[2] == 9 || pendingBytes[2] == 10 || pendingBytes[2] == 32)
                    {
                        chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else
                    if (oldByte == 27)
                    {
                        // The held ESC and this ESC become the new buffer, with chars ESC and '?',
                        // and this byte is used up.
                        if (pendingBytes[2] == 27)
                        {
                            pendingChars = new char[3];
                            pendingCharCount = 0;
                            pendingChars[pendingCharCount++] = '\u001b';
                            pendingChars[pendingCharCount++] = '?';
                            pendingBytes = new byte[3];
                            pendingByteCount = 0;
                            pendingBytes[pendingByteCount++] = 27;
                            pendingBytes[pendingByteCount++] = 27;
                            continue;
                        }
                        else
                        {
                            // A last held byte that is not ESC, followed by ESC, goes through
                            // decodeSingleByte, which gives '?' for 128 and up; the new ESC is
                            // then buffered by the count-0 block.
                            chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    }
                    else
                    if (pendingBytes[2] == 27)
                    {
                        // A held ESC is kept alone with a '?' placeholder, and this byte goes on
                        // to the count-1 block.
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        pendingBytes[pendingByteCount++] = 27;
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else
                    {
                        // Otherwise the last held byte leads a pair with this byte, and this byte
                        // is used up. Example: lead 0xB0 and trail 0xA1 read entry 0xB0A1.
                        chars[charIndex++] = decodeDoubleByte(pendingBytes[2], oldByte);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        continue;
                    }
                }
                else
                if (oldByte == 27)
                {
                    // Neither SO case applies and this byte is ESC. The first char goes out, the
                    // last held byte is written as whitespace or '?', and the ESC is buffered by
                    // the count-0 block.
                    chars[charIndex++] = pendingChars[0];
                    if (pendingBytes[2] == 9 || pendingBytes[2] == 10 || pendingBytes[2] == 32)
                    {
                        chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                    }
                    else
                    {
                        chars[charIndex++] = '?';
                    }
                    pendingBytes = new byte[3];
                    pendingChars = new char[3];
                    pendingByteCount = 0;
                    pendingCharCount = 0;
                }
                else
                {
                    // For any other byte the first char goes out, and, as in ASCII mode, a middle
                    // ESC becomes the new start of the buffer.
                    chars[charIndex++] = pendingChars[0];
                    if (pendingBytes[1] == 27)
                    {
                        byte[] tempBytes = new byte[3];
                        System.arraycopy(pendingBytes, 1, tempBytes, 0, pendingByteCount - 1);
                        pendingBytes = tempBytes;
                        char[] tempChars = new char[3];
                        System.arraycopy(pendingChars, 1, tempChars, 0, pendingCharCount - 1);
                        pendingChars = tempChars;
                        pendingByteCount--;
                        pendingCharCount--;
                    }
                    else
                    if (pendingBytes[2] == 9 || pendingBytes[2] == 10 || pendingBytes[2] == 32)
                    {
                        chars[charIndex++] = decodeSingleByte(pendingBytes[2]);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else
                    {
                        // Otherwise the last held byte stays held as a possible lead, with
                        // pendingChars[1] as its placeholder, and the count-1 block pairs it with
                        // this byte.
                        pendingBytes = new byte[] {
                            pendingBytes[2], (byte) 0, (byte) 0
                        };
                        pendingChars = new char[] {
                            pendingChars[1], '\0', '\0'
                        };
                        pendingByteCount = 1;
                        pendingCharCount = 1;
                    }
                }
            // With two bytes held, this byte is added as the third, with a provisional char unless
            // it is SO or SI. ASCII mode continues except on SO or SI, which fall through so the
            // mode switch below still takes effect.
            if (pendingByteCount == 2)
                if (asciiMode)
                {
                    if (oldByte == 14 || oldByte == 15)
                    {
                        pendingBytes[pendingByteCount++] = oldByte;
                    }
                    else
                    {
                        pendingBytes[pendingByteCount++] = oldByte;
                        pendingChars[pendingCharCount++] = decodeSingleByte(oldByte);
                        continue;
                    }
                }
                else
                if (pendingBytes[pendingByteCount - 1] == 27)
                {
                    // After a held ESC, a second ESC keeps both bytes as ESC and '?'. Any other
                    // byte turns the ESC's placeholder into the char for the pair made of ESC and
                    // this byte.
                    if (oldByte == 27)
                    {
                        pendingChars[pendingCharCount - 1] = '\u001b';
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else
                    {
                        pendingChars[pendingCharCount - 1] = decodeDoubleByte(pendingBytes[pendingByteCount - 1], oldByte);
                    }
                    pendingBytes[pendingByteCount++] = oldByte;
                }
                else
                if (oldByte == 27)
                {
                    // An ESC, or any byte other than whitespace, SO or SI, gets '?' as its
                    // placeholder.
                    pendingChars[pendingCharCount++] = '?';
                    pendingBytes[pendingByteCount++] = oldByte;
                }
                else
                if (oldByte == 9 || oldByte == 10 || oldByte == 32)
                {
                    pendingChars[pendingCharCount++] = decodeSingleByte(oldByte);
                    pendingBytes[pendingByteCount++] = oldByte;
                }
                else
                if (oldByte == 14 || oldByte == 15)
                {
                    // SO or SI is held without a char, and then the checks below switch the mode.
                    pendingBytes[pendingByteCount++] = oldByte;
                }
                else
                {
                    pendingChars[pendingCharCount++] = '?';
                    pendingBytes[pendingByteCount++] = oldByte;
                }
            // With one byte held, ASCII mode only extends a held ESC, while double-byte mode pairs
            // the held byte with this one.
            if (pendingByteCount == 1)
                if (asciiMode)
                {
                    if (pendingBytes[0] == 27)
                    {
                        // SO and SI get no provisional char; they are held and then switch the
                        // mode below.
                        if (oldByte != 14 && oldByte != 15)
                        {
                            pendingChars[pendingCharCount++] = decodeSingleByte(oldByte);
                        }
                        pendingBytes[pendingByteCount++] = oldByte;
                    }
                }
                else
                if (pendingBytes[0] == 27)
                {
                    // A held ESC in double-byte mode is treated as a possible lead. The pair's
                    // char replaces its '?' placeholder, but both bytes stay held so an escape can
                    // still be recognized.
                    if (oldByte == 27)
                    {
                        pendingChars[pendingCharCount - 1] = '\u001b';
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else
                    {
                        pendingChars[pendingCharCount - 1] = decodeDoubleByte(pendingBytes[pendingByteCount - 1], oldByte);
                    }
                    pendingBytes[pendingByteCount++] = oldByte;
                    continue;
                } else
                {
                    // Any other held byte is a lead, so the pair is decoded straight to the output
                    // and the buffer empties.
                    chars[charIndex++] = decodeDoubleByte(pendingBytes[0], oldByte);
                    pendingBytes = new byte[3];
                    pendingByteCount = 0;
                    pendingCharCount = 0;
                    pendingChars = new char[3];
                    continue;
                }
            // SO switches to double-byte mode, SI back to ASCII
            if (oldByte == 14)
            {
                asciiMode = false;
                continue;
            }
            if (oldByte == 15)
            {
                asciiMode = true;
                continue;
            }
            // With nothing held, ESC is buffered as a possible escape start and ASCII bytes go
            // straight out. In double-byte mode any byte other than tab, line feed or space is
            // held as a lead with a '?' placeholder.
            if (pendingByteCount == 0)
                if (oldByte == 27)
                {
                    pendingBytes[pendingByteCount++] = oldByte;
                    if (asciiMode)
                    {
                        // In ASCII mode the ESC's placeholder is the ESC char itself, so an escape
                        // that is not recognized still decodes its bytes literally.
                        pendingChars[pendingCharCount++] = decodeSingleByte(oldByte);
                    } else
                    {
                        pendingChars[pendingCharCount++] = '?';
                    }
                }
                else
                if (asciiMode)
                {
                    chars[charIndex++] = decodeSingleByte(oldByte);
                }
                else
                if (oldByte == 9 || oldByte == 10 || oldByte == 32)
                {
                    chars[charIndex++] = decodeSingleByte(oldByte);
                } else
                {
                    // Trace after ESC $ ) C and SO: byte 0xB0 is held here, then 0xA1 reaches the
                    // count-1 block and the pair 0xB0A1 is decoded.
                    pendingBytes[pendingByteCount++] = oldByte;
                    pendingChars[pendingCharCount++] = '?';
                }
        }
        if (flush)
        {
            // Flushing writes out each provisional char, so a lead byte without its trail comes
            // out as '?' and an unfinished escape in ASCII mode comes out as its own bytes.
            for (int i = 0; i < pendingCharCount; i++)
                chars[charIndex++] = pendingChars[i];
            // reset also returns to ASCII mode, so the next call starts as if the stream were new.
            reset();
        }
        return charIndex - startIndex;
    }

    private char decodeSingleByte(byte i)
    {
        // Bytes of 128 and up have no single-byte meaning here and become '?'.
        if ((i & 255) < 128)
            return (char) (i & 255);
        else
            return '?';
    }

    private char decodeDoubleByte(byte top, byte bottom)
    {
        // The index puts top in the high 8 bits and bottom in the low 8, and the entry is cast to
        // char with no mask.
        return (char) decodeTable.byteToCharData[(top & 255) << 8 | bottom & 255];
    }

    @Override
    public void reset()
    {
        pendingBytes = new byte[3];
        pendingByteCount = 0;
        pendingCharCount = 0;
        asciiMode = true;
        pendingChars = new char[3];
        super.reset();
    }
}
