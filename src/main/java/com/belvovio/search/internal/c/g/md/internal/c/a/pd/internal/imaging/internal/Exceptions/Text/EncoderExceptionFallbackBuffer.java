/*
 * Encoder fallback buffer that never substitutes anything: each fallback call throws
 * EncoderFallbackException carrying the unencodable character or surrogate pair and its index, so
 * no pending characters are ever held.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Text;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.ms.System.Text.EncoderFallbackException;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.encoding.EncoderFallbackBuffer;

public final class EncoderExceptionFallbackBuffer extends EncoderFallbackBuffer {
	/// <summary>
	/// Returns the number of characters that still remain to be processed in this EncoderFallbackBuffer.
	/// </summary>
	@Override
    public int getRemaining() {
        // Nothing is ever queued, because fallback throws instead of filling the buffer.
        return 0;
    }

    @Override
    public boolean fallback(char charUnknown, int index) {
        throw new EncoderFallbackException(null, charUnknown, index);
    }

    @Override
    public boolean fallback(char charUnknownHigh, char charUnknownLow, int index) {
        // For a high and low surrogate pair, both halves go into the exception, which gets a null
        // message.
        throw new EncoderFallbackException(null, charUnknownHigh, charUnknownLow, index);
    }

    @Override
    public char getNextChar() {
        return 0;
    }

    @Override
    public boolean movePrevious() {
        return false;
    }
}
