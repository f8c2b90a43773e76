package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Text;

import com.belvovio.search.internal.c.a.psd.internal.text.DecoderFallback;
import com.belvovio.search.internal.c.a.psd.internal.text.DecoderFallbackBuffer;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * Implements {@link DecoderExceptionFallback}.
 */
@ExceptionMarker
public final class DecoderExceptionFallback extends DecoderFallback {
    /**
     * @return Returns 0.
     */
    @Override
    public int getMaxCharCount() {
        // Zero because this fallback never substitutes characters; its buffer throws instead.
        return 0;
    }

    /**
     * Create Fall Back Buffer.
     *
     * @return Returns {@link DecoderExceptionFallbackBuffer}.
     */
    @Override
    public DecoderFallbackBuffer createFallbackBuffer() {
        return new DecoderExceptionFallbackBuffer();
    }

    /**
     * @param value An object.
     * @return Returns {@code true} if the value is a {@link DecoderExceptionFallback}.
     */
    @Override
    public boolean equals(Object value) {
        // Instances hold no state, so any two compare equal regardless of identity.
        return value instanceof DecoderExceptionFallback;
    }

    /**
     * @return Returns 0.
     */
    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since every instance equals every
        // other.
        return 0;
    }
}
