/*
 * Sizes buffers for code page 50227 and hands out a fresh two-byte-capable encoder and decoder.
 * All conversion work is done by DoubleByteEncoder and DoubleByteDecoder.
 */
package com.belvovio.search.internal.encoding.ms.core.System.Text;

import com.belvovio.search.internal.compat.runtime.ms.System.Text.Decoder;
import com.belvovio.search.internal.compat.runtime.ms.System.Text.Encoder;

public class Cp50227Encoding extends CodePageBase {

    public Cp50227Encoding() {
        super(50227);
    }

    @Override
    public int getByteCount(int countOfChars) {
        if (countOfChars < 0)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("charCount");

        // Worst case is two bytes per char plus two spare bytes, e.g. 3 chars give 8.
        return countOfChars * 2 + 2;
    }

    @Override
    public int getCharCount(int countOfBytes) {
        if (countOfBytes < 0)
            throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("byteCount");

        // The extra char covers a lead byte left pending by an earlier call, e.g. 4 bytes give 5.
        return countOfBytes + 1;
    }

    @Override
    public Encoder createEncoder() {
        // A new instance per call, so each caller gets its own pending-lead state.
        return new DoubleByteEncoder();
    }

    @Override
    public Decoder createDecoder() {
        return new DoubleByteDecoder();
    }

}
