/*
 * Encodes chars through CodePageTable.codePage50225Table, writing single-byte chars as they are
 * and two-byte chars after SO (14), with SI (15) written before the next single byte. Before the
 * first SO after creation, reset or a flush, it writes the header ESC $ ) C. singleByteMode and
 * escapeWritten carry this state across calls. A flush closes any open double-byte run with SI and
 * makes the next double-byte char send the header again.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentNullException;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

class Iso2022KrEncoder extends Encoder
{
    private boolean singleByteMode = true;
    /**
     * True means the header is still owed; it turns false once ESC $ ) C has been written.
     */
    private boolean escapeWritten = true;
    private CodePageTable encodeTable = CodePageTable.codePage50225Table;

    @Override
    public int encode(char[] chars, int index, int charCount, boolean flush)
    {
        // Sized for the worst case: at most 3 bytes per char (SO plus a pair), plus the 4-byte
        // header and a closing SI. For example, 10 chars need at most 35 of the 38 bytes.
        byte[] bytes = new byte[charCount * 3 + 8];
        // The mode and the owed header are restored after counting, so they do not change this
        // encoder.
        boolean savedSingleByteMode = singleByteMode;
        boolean savedEscapeWritten = escapeWritten;
        int result = encode(chars, index, charCount, bytes, 0, flush);
        singleByteMode = savedSingleByteMode;
        escapeWritten = savedEscapeWritten;
        return result;
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush)
    {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (charIndex < 0 || charIndex > chars.length)
            throw new ArgumentException2("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex)
            throw new ArgumentException2("charCount");
        if (byteIndex < 0 || byteIndex > bytes.length)
            throw new ArgumentException2("byteIndex");
        int startIndex = byteIndex;
        // charCount becomes the end index, so the loop runs charIndex up to, but not including,
        // it.
        charCount += charIndex;
        for (; charIndex < charCount; charIndex++)
        {
            byte[] encodedBytes = getEncodedBytes(chars[charIndex]);
            // A one-byte result is written in single-byte mode, with SI written first if a
            // double-byte run is open.
            if (encodedBytes.length == 1)
            {
                if (!singleByteMode)
                {
                    bytes[byteIndex++] = 15;
                    singleByteMode = true;
                }
                bytes[byteIndex++] = encodedBytes[0];
                continue;
            }
            if (singleByteMode)
            {
                // ESC $ ) C header before the first shift-out, then SO
                if (escapeWritten)
                {
                    bytes[byteIndex++] = 27;
                    bytes[byteIndex++] = 36;
                    bytes[byteIndex++] = 41;
                    bytes[byteIndex++] = 67;
                    escapeWritten = false;
                }
                bytes[byteIndex++] = 14;
                singleByteMode = false;
            }
            // The two bytes are written in table order, lead byte first.
            bytes[byteIndex++] = encodedBytes[0];
            bytes[byteIndex++] = encodedBytes[1];
        }

        if (flush)
        {
            // The header is owed again after a flush, even if no double-byte char was written.
            escapeWritten = true;
            if (!singleByteMode)
            {
                bytes[byteIndex++] = 15;
                singleByteMode = true;
            }
        }
        return byteIndex - startIndex;
    }

    @Override
    public void reset()
    {
        super.reset();
        escapeWritten = true;
        singleByteMode = true;
    }

    private byte[] getEncodedBytes(char c)
    {
        // Each char owns two table entries, at c * 2 and c * 2 + 1, and a zero lead byte marks a
        // single-byte char. For 'A' (65), entries 130 and 131 are read.
        byte bLeadByte = encodeTable.charToByteData[c * 2];
        byte bSecondByte = encodeTable.charToByteData[c * 2 + 1];
        return bLeadByte != 0 ? new byte[]{
            bLeadByte, bSecondByte
        } : new byte[]{
            bSecondByte
        };
    }
}
