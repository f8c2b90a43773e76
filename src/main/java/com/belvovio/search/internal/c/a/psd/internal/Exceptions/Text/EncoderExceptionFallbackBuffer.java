package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Text;

import com.belvovio.search.internal.c.a.psd.internal.text.EncoderFallbackBuffer;
import com.belvovio.search.internal.c.a.psd.internal.ms.System.Text.EncoderFallbackException;

public final class EncoderExceptionFallbackBuffer extends EncoderFallbackBuffer {
    /**
     * Gets remaining.
     *
     * @return Returns 0.
     */
    @Override
    public int getRemaining() {
        return 0;
    }

    /**
     * Fall Back.
     *
     * @param charUnknown An unknown char.
     * @param index       An Index.
     * @return Never returns; always throws {@link EncoderFallbackException}.
     */
    @Override
    public boolean fallback(char charUnknown, int index) {
        // Always throws for a single unencodable char, passing it and its index with a null
        // message.
        throw new EncoderFallbackException(null, charUnknown, index);
    }

    /**
     * Fall Back.
     *
     * @param charUnknownHigh An unknown char high.
     * @param charUnknownLow  An unknown char low.
     * @param index           An Index.
     * @return Never returns; always throws {@link EncoderFallbackException}.
     */
    @Override
    public boolean fallback(char charUnknownHigh, char charUnknownLow, int index) {
        // Two-char form: both the high and the low char go into the exception, together with the
        // index.
        throw new EncoderFallbackException(null, charUnknownHigh, charUnknownLow, index);
    }

    /**
     * @return Returns the null character.
     */
    @Override
    public char getNextChar() {
        // Nothing is ever buffered, since both fallback forms throw before queuing anything.
        return '\0';
    }

    /**
     * @return Returns {@code false}.
     */
    @Override
    public boolean movePrevious() {
        return false;
    }
}
