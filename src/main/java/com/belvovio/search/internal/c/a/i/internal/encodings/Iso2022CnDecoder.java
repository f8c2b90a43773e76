/*
 * Decodes a double-byte code page through CodePageTable.codePage50227Table. A byte from 129 to 254
 * is held as a lead byte and combined with whatever byte follows into an index for byteToCharData,
 * while all other bytes map on their own. The held lead byte lives in hasLeadByte and leadByte, so
 * a pair split across two calls still decodes. A flush turns an unpaired lead into '?' and clears
 * that state through reset, and the four-argument decode only counts chars, putting the held state
 * back afterwards.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;

class Iso2022CnDecoder extends Decoder
{
    private CodePageTable decodeTable = CodePageTable.codePage50227Table;
    byte leadByte;
    /**
     * True between a lead byte and its trail byte; leadByte only means something while this is
     * true.
     */
    boolean hasLeadByte = false;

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
        int byteCount = count;
        // Decodes into a scratch array of count + 1 chars and returns only how many were produced.
        // A held lead byte is restored afterwards.
        char[] chars = new char[byteCount + 1];
        boolean savedHasLeadByte = hasLeadByte;
        byte savedLeadByte = leadByte;
        // The one extra slot leaves room for the '?' written when flush finds a lead byte still
        // held.
        int result = decode(bytes, index, byteCount, chars, 0, flush);
        hasLeadByte = savedHasLeadByte;
        leadByte = savedLeadByte;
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
        // byteCount serves as the loop counter and byteIndex as the cursor, so both arguments are
        // used up in place.
        for (; byteCount-- > 0; byteIndex++)
        {
            byte oldByte = bytes[byteIndex];
            // A held lead byte pairs with the next byte whatever its value, even one below 128,
            // and that byte is never taken as a lead itself.
            if (hasLeadByte)
            {
                chars[charIndex++] = decodeDoubleByte(leadByte, oldByte);
                hasLeadByte = false;
                continue;
            }
            // Only 129..254 start a pair, while 128 and 255 go to decodeSingleByte as their own
            // chars. Example: bytes 0xB0 0xA1 decode as one char read from index 0xB0A1.
            if ((oldByte & 255) > 128 && (oldByte & 255) < 255)
            {
                hasLeadByte = true;
                leadByte = oldByte;
            }
            else
            {
                chars[charIndex++] = decodeSingleByte(oldByte);
            }
        }

        if (flush)
        {
            // A lead byte left without its trail at the end of a flushed call becomes a single
            // '?'.
            if (hasLeadByte)
                chars[charIndex++] = '?';
            reset();
        }
        int l = charIndex - startIndex;
        return l;
    }

    @Override
    public void reset()
    {
        super.reset();
        hasLeadByte = false;
    }

    private char decodeSingleByte(byte i)
    {
        // Bytes below 128 pass through unchanged, so ASCII text decodes to itself.
        if ((i & 255) < 128)
            return (char) (i & 255);
        if ((i & 255) == 128)
            return '\u20AC';
        if ((i & 255) == 255)
            return '\uF8F5';
        else
            return '?';
    }

    private char decodeDoubleByte(byte top, byte bottom)
    {
        // The index puts the lead in the high 8 bits and the trail in the low 8, so lead 0xA1 and
        // trail 0xB2 read entry 0xA1B2; the & 65535 keeps only the low 16 bits of the entry.
        return (char) (decodeTable.byteToCharData[(top & 255) << 8 | bottom & 255] & 65535);
    }
}
