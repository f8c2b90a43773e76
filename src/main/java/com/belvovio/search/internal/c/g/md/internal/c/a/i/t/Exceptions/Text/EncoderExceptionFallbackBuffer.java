package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Text;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.encoding.EncoderFallbackBuffer;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.ms.System.Text.EncoderFallbackException;

/**
 Buffer to handle exception fallbacks.
*/
public final class EncoderExceptionFallbackBuffer extends EncoderFallbackBuffer {
    /**
     Gets character count.
     
     @return The character count.
    */
    @Override
    public int getRemaining() {
        // Nothing is ever queued, so nothing remains.
        return 0;
    }

    /**
     Fallback method to be invoked when exception occurred for char value.
     
     @param charUnknown The unknown char value.
     @param index An index.
    */
    @Override
    public boolean fallback(char charUnknown, int index) {
        // Always throws, passing the unknown char and its index with a null message; it never
        // returns normally.
        throw new EncoderFallbackException(null, charUnknown, index);
    }

    /**
     Fallback method to be invoked when exception occurred for two chars.
     
     @param charUnknownHigh An unknown char high value.
     @param charUnknownLow An unknown char low value.
     @param index An index.
    */
    @Override
    public boolean fallback(char charUnknownHigh, char charUnknownLow,
                            int index) {
        // This is the surrogate-pair case, where the high and low halves are reported together
        // with one index. It always throws.
        throw new EncoderFallbackException(null, charUnknownHigh, charUnknownLow,
                index);
    }

    /**
     Gets next char.
     
     @return A char value.
    */
    @Override
    public char getNextChar() {
        // No replacement output exists, so char 0 is returned.
        return 0;
    }

    /**
     Moves position to previous.
     
     @return A value if position was moved.
    */
    @Override
    public boolean movePrevious() {
        // Nothing was produced, so there is no position to move back to.
        return false;
    }
}
