/*
 * Describes code page 50225, the number of the table that Iso2022KrEncoder and Iso2022KrDecoder
 * read, by giving worst-case sizes. It hands out a new encoder or decoder on every call, so
 * callers do not share coder objects or the shift, header and held-byte state inside them.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class Iso2022KrEncoding extends EncodingBase
{
    public Iso2022KrEncoding()
    {
        super(50225);
    }

    @Override
    public int getMaxCharCount(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentException2("charCount");
        // Worked number: 10 chars give 38, the same formula as the byte bound below.
        return charCount * 3 + 8;
    }

    @Override
    public int getMaxByteCount(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentException2("byteCount");
        // Worked number: byteCount 10 gives 38, matching the scratch buffer Iso2022KrEncoder allocates.
        return byteCount * 3 + 8;
    }

    @Override
    public Encoder getEncoder()
    {
        return new Iso2022KrEncoder();
    }

    @Override
    public Decoder getDecoder()
    {
        return new Iso2022KrDecoder();
    }
}
