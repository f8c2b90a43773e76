package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.encoding.DecoderFallbackBuffer;

/**
 * Never queues replacement characters. Its only effect is to throw from fallback.
 */
public final class DecoderExceptionFallbackBuffer extends DecoderFallbackBuffer {
	/// <summary>
    /// Returns the number of characters that still remain to be processed in this DecoderFallbackBuffer.
	/// </summary>
    /// <value>Always returns 0.</value>
	@Override
    public int getRemaining() {
        return 0;
    }

    @Override
    public boolean fallback(byte[] bytesUnknown, int index) {
        // Never returns normally. The exception carries the unknown bytes and their index but a
        // null message.
        throw new DecoderFallbackException(null, bytesUnknown, index);
    }

    /**
     * Nothing is ever pending, so 0 is returned instead of a character.
     */
    @Override
    public char getNextChar() {
        return 0;
    }

    /**
     * No characters were produced, so there is no position to step back to.
     */
    @Override
    public boolean movePrevious() {
        return false;
    }
}
