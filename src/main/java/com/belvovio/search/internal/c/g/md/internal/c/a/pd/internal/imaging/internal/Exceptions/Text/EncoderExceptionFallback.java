package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.encoding.EncoderFallback;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.encoding.EncoderFallbackBuffer;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.annotations.ExceptionMarker;

/// <summary>
/// Encoder fallback that throws an exception when an unknown Unicode character is encountered 
/// during encoding of a string. Its fallback buffer is an EncoderExceptionFallbackBuffer.
/// </summary>
@ExceptionMarker
public final class EncoderExceptionFallback extends EncoderFallback {
	/// <summary>
	/// Returns the maximum number of characters this instance can return for each unknown character.
	/// </summary>
    @Override
    public int getMaxCharCount() {
        return 0;
    }

    @Override
    public EncoderFallbackBuffer createFallbackBuffer() {
        return new EncoderExceptionFallbackBuffer();
    }

    /**
     * Every instance behaves the same, so any two instances are equal.
     */
    @Override
    public boolean equals(Object value) {
        return value instanceof EncoderExceptionFallback;
    }

    /**
     * A constant hash keeps the equals contract, since all instances are equal.
     */
    @Override
    public int hashCode() {
        return 0;
    }
}
