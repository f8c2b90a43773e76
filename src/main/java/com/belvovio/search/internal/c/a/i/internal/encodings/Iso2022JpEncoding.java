/*
 * Describes code page 50222 by giving worst-case sizes, and hands out a new coder on each request
 * so callers do not share coder objects. The encoder is a HalfWidthKatakanaShiftEncoder, whose
 * getBytes accepts only the 63 half-width katakana characters, and the decoder is an
 * Iso2022JpEscapeDetector.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class Iso2022JpEncoding extends EncodingBase
{
    public Iso2022JpEncoding()
    {
        super(50222);
    }

    @Override
    public int getMaxCharCount(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentException2("charCount    ");
        // Worked number: 10 chars give 59.
        return charCount * 5 + 9;
    }

    @Override
    public int getMaxByteCount(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentException2("byteCount");
        // Worked number: 10 bytes give 13.
        return byteCount + 3;
    }

    @Override
    public Encoder getEncoder()
    {
        return new HalfWidthKatakanaShiftEncoder();
    }

    @Override
    public Decoder getDecoder()
    {
        return new Iso2022JpEscapeDetector();
    }
}
