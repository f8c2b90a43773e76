/*
 * Binds a CodePageBase to Iso2022KrEncoder and Iso2022KrDecoder, with a new instance for each
 * create call, and gives size bounds by formula.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.runtime.platform.ms.System.Text.Decoder;
import com.belvovio.search.internal.runtime.platform.ms.System.Text.Encoder;

/**
 * ISO-2022-KR encoding (EUC-KR with stateful markers).
 */
public class Iso2022KrEncoding extends CodePageBase
{
    public Iso2022KrEncoding()
    {
        super(50225);
    }

    @Override
    public int getMaxByteCount(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount");

        // Example: 5 chars give 5*3 + 8 = 23 bytes. Iso2022KrEncoder.countBytes sizes its scratch
        // buffer the same way.
        return charCount * 3 + 8;
    }

    @Override
    public int getMaxCharCount(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount");
        // Example: 10 bytes give 13 chars. The decoder keeps at most three pending chars, which a
        // flush writes out.
        return byteCount + 3;
    }

    @Override
    public Encoder createEncoder()
    {
        return new Iso2022KrEncoder();
    }

    @Override
    public Decoder createDecoder()
    {
        return new Iso2022KrDecoder();
    }
}
