/*
 * Turns chars into a byte stream that switches between single-byte and double-byte runs. Each char
 * is looked up in the shared double-byte table. A two-byte result opens a double-byte run with
 * 0x0E, and the four-byte designator ESC $ ) C is written before it while still due. A one-byte
 * result that follows such a run is preceded by 0x0F. The mode and the designator flag persist
 * across calls until flush or reset, and countBytes restores both after a trial run.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentNullException;
import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.runtime.platform.ms.System.Text.Encoder;

/**
 * Encoder that maps Unicode chars to ISO-2022-KR bytes.
 */
class Iso2022KrEncoder extends Encoder
{
    private boolean inSingleByteMode;    // Presently in single-byte mode?
    /**
     * True means ESC $ ) C must be written before the next double-byte run; it is cleared once
     * written and set again by flush and reset.
     */
    private boolean escapeWritten;       // Must the designator escape still be written?
    private DoubleByteTable table;


    public Iso2022KrEncoder()
    {
        this.inSingleByteMode = true;
        this.escapeWritten = true;
        this.table = DoubleByteTable.DEFAULT;
    }

    @Override
    public int countBytes(char[] chars, int index, int count, boolean flush)
    {
        // Counting runs the real encoder into a scratch buffer sized like getMaxByteCount. The mode
        // and the designator flag are restored afterwards.
        boolean savedSingleByteMode = inSingleByteMode;
        boolean savedEscapeWritten = escapeWritten;
        // The scratch size matches Iso2022KrEncoding.getMaxByteCount, e.g. 2 chars get 14 bytes.
        // Only these two flags change inside encodeInto, so restoring them leaves the encoder as
        // it was.
        int result = encodeInto(chars, index, count, new byte[count * 3 + 8], 0, flush);
        inSingleByteMode = savedSingleByteMode;
        escapeWritten = savedEscapeWritten;
        return result;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount,
                          byte[] bytes, int byteIndex, boolean flush)
    {
        if (chars == null)
        {
            throw new ArgumentNullException("chars");
        }
        else if (bytes == null)
        {
            throw new ArgumentNullException("bytes");
        }
        else if (charIndex < 0 || charIndex > chars.length)
        {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        else if (charCount < 0 || charCount > chars.length - charIndex)
        {
            throw new ArgumentOutOfRangeException("charCount");
        }
        else if (byteIndex < 0 || byteIndex > bytes.length)
        {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        int origByteIndex = byteIndex;

        while (charCount-- > 0)
        {
            byte[] encoding = encodeCharToBytes(chars[charIndex++]);
            if (encoding.length == 2)
            {
                // Encode characters with two bytes in the form "0x0E XX XX".
                if (inSingleByteMode)
                {
                    // Example from a fresh encoder: one double-byte char writes 1B 24 29 43, then
                    // 0E, then its two bytes, 7 in all. A second such char adds just 2.
                    if (escapeWritten)
                    {
                        bytes[byteIndex++] = 0x1b;
                        bytes[byteIndex++] = 0x24;
                        bytes[byteIndex++] = 0x29;
                        bytes[byteIndex++] = 0x43;
                        escapeWritten = false;
                    }
                    bytes[byteIndex++] = 0x0e;
                    inSingleByteMode = false;
                }
                bytes[byteIndex++] = encoding[0];
                bytes[byteIndex++] = encoding[1];
            }
            else
            {
                // Encode characters with a single byte in the form "0x0F XX".
                if (!inSingleByteMode)
                {
                    // Example: a one-byte char right after a double-byte run writes 0F, then its
                    // byte.
                    bytes[byteIndex++] = 0x0f;
                    inSingleByteMode = true;
                }
                bytes[byteIndex++] = encoding[0];
            }
        }
        if (flush)
        {
            // Flush closes an open double-byte run with 0x0F and rearms the designator, so the
            // next double-byte run writes ESC $ ) C again.
            escapeWritten = true;
            if (!inSingleByteMode)
            {
                bytes[byteIndex++] = 0x0f;
                inSingleByteMode = true;
            }
        }
        return byteIndex - origByteIndex;
    }


    @Override
    public void reset()
    {
        super.reset();
        escapeWritten = true;
        inSingleByteMode = true;
    }


    private byte[] encodeCharToBytes(char ch)
    {
        // The table holds two bytes per char at index ch*2. A zero first byte means the char
        // encodes as the single byte c2.
        byte c1 = table.bytes[ch * 2];
        byte c2 = table.bytes[ch * 2 + 1];
        if (c1 != 0)
            return new byte[]{c1, c2};
        else
            return new byte[]{c2};
    }
}
