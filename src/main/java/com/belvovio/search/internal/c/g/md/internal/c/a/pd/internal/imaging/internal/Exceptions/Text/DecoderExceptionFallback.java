package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.encoding.DecoderFallback;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.encoding.DecoderFallbackBuffer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// Decoder fallback that throws an exception when input bytes cannot be decoded.
/// Its fallback buffer is a DecoderExceptionFallbackBuffer.
/// </summary>
@ExceptionMarker
public final class DecoderExceptionFallback extends DecoderFallback {
	/// <summary>
	/// Returns the maximum number of characters this instance can return for each unknown byte.
	/// </summary>
	@Override
    public int getMaxCharCount() {
        return 0;
    }

    @Override
    public DecoderFallbackBuffer createFallbackBuffer() {
        return new DecoderExceptionFallbackBuffer();
    }

    /**
     * Every instance behaves the same, so any two instances are equal.
     */
    @Override
    public boolean equals(Object value) {
        return value instanceof DecoderExceptionFallback;
    }

    /**
     * A constant hash keeps the equals contract, since all instances are equal.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
