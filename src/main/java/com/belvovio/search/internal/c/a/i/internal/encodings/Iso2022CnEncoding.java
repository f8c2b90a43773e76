/*
 * Describes code page 50227, the number of the table Iso2022CnDecoder reads, by giving worst-case
 * buffer sizes. Each call hands out a new Iso2022CnEncoder or Iso2022CnDecoder, so callers do not
 * share coder objects.
 */
package com.belvovio.search.internal.c.a.i.internal.encodings;

import com.belvovio.search.internal.external.imaging.common.internal.Exceptions.ArgumentException2;
import com.belvovio.search.internal.c.a.i.internal.encoding.Decoder;
import com.belvovio.search.internal.c.a.i.internal.encoding.Encoder;

public class Iso2022CnEncoding extends EncodingBase
{
    public Iso2022CnEncoding()
    {
        super(50227);
    }

    @Override
    public int getMaxCharCount(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentException2("charCount");
        // Worked number: 10 chars give 22.
        return charCount * 2 + 2;
    }

    @Override
    public int getMaxByteCount(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentException2("byteCount");
        // Worked number: 10 bytes give 11, one more than the input.
        return byteCount + 1;
    }

    @Override
    public Encoder getEncoder()
    {
        return new Iso2022CnEncoder();
    }

    @Override
    public Decoder getDecoder()
    {
        return new Iso2022CnDecoder();
    }
}
