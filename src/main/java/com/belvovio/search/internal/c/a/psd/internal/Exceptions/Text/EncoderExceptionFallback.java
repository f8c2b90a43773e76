package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Text;

import com.belvovio.search.internal.c.a.psd.internal.text.EncoderFallback;
import com.belvovio.search.internal.c.a.psd.internal.text.EncoderFallbackBuffer;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * Implements {@link EncoderExceptionFallback}.
 */
@ExceptionMarker
public final class EncoderExceptionFallback extends EncoderFallback {
    /**
     * Gets MaxCharCount.
     *
     * @return Returns 0.
     */
    @Override
    public int getMaxCharCount() {
        // Zero because this fallback produces no replacement characters; its buffer throws
        // instead.
        return 0;
    }

    /**
     * Create Fall Back.
     *
     * @return Returns {@link EncoderExceptionFallbackBuffer}.
     */
    @Override
    public EncoderFallbackBuffer createFallbackBuffer() {
        return new EncoderExceptionFallbackBuffer();
    }

    /**
     * An Object equals.
     *
     * @return Returns {@code true} if the value is an {@link EncoderExceptionFallback}.
     */
    @Override
    public boolean equals(Object value) {
        // Any two instances are equal, since they hold no state.
        return value instanceof EncoderExceptionFallback;
    }

    /**
     * HashCode.
     *
     * @return Returns 0.
     */
    @Override
    public int hashCode() {
        // A fixed hash matches equals, where every instance equals every other.
        return 0;
    }
}
