package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Text;

import com.belvovio.search.internal.c.a.psd.internal.text.DecoderFallbackBuffer;

/**
 * Implements {@link DecoderExceptionFallbackBuffer}.
 */
public final class DecoderExceptionFallbackBuffer extends DecoderFallbackBuffer {
    /**
     * @return Returns 0.
     */
    @Override
    public int getRemaining() {
        return 0;
    }

    /**
     * Fall Back.
     *
     * @param bytesUnknown Unknown bytes
     * @param index        An index.
     * @return Never returns; always throws {@link DecoderFallbackException}.
     */
    @Override
    public boolean fallback(byte[] bytesUnknown, int index) {
        // Always throws, carrying the undecodable bytes and their index; the message is left null.
        throw new DecoderFallbackException(null, bytesUnknown, index);
    }

    /**
     * @return Returns the null character.
     */
    @Override
    public char getNextChar() {
        // Nothing is ever queued, because fallback never returns normally.
        return '\0';
    }

    /**
     * Move to previous.
     *
     * @return Returns {@code false}.
     */
    @Override
    public boolean movePrevious() {
        return false;
    }
}
