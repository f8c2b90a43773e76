/*
 * Wires a CodePageBase to its codec classes. The constructor hands a fixed number to the base, the
 * two size methods give upper bounds by formula, and each create call returns a fresh
 * ShiftJisEncoder or Iso2022JpEscapeMatcher.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.runtime.platform.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.runtime.platform.ms.System.Text.Decoder;
import com.belvovio.search.internal.runtime.platform.ms.System.Text.Encoder;

/**
 * ISO-2022-JP encoding (JIS).
 */
public class Iso2022JpEncoding extends CodePageBase
{
    public Iso2022JpEncoding()
    {
        super(50222);
    }

    @Override
    public int getMaxByteCount(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount    ");
        // Example: 4 chars give 4*5 + 9 = 29 bytes. A negative count throws before any arithmetic.
        return charCount * 5 + 9;
    }

    @Override
    public int getMaxCharCount(int byteCount)
    {
        if (byteCount < 0)
            throw new ArgumentOutOfRangeException("byteCount");
        // Example: 10 bytes give 13 chars.
        return byteCount + 3;
    }

    @Override
    public Encoder createEncoder()
    {
        return new ShiftJisEncoder();
    }

    @Override
    public Decoder createDecoder()
    {
        return new Iso2022JpEscapeMatcher();
    }
}
