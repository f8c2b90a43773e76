package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Text;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.encoding.DecoderFallbackBuffer;

/**
 A class to provide a buffer of decoders exception fallbacks.
*/
public final class DecoderExceptionFallbackBuffer extends DecoderFallbackBuffer {
    /**
     Gets unprocessed characters count.
     
     @return The count of unprocessed characters.
    */
    @Override
    public int getRemaining() {
        // Nothing is ever queued for output, so nothing remains.
        return 0;
    }

    /**
     Fallback method for unknown bytes.
     
     @param bytesUnknown The unknown bytes.
     @param index The index.
    */
    @Override
    public boolean fallback(byte[] bytesUnknown, int index) {
        // Always throws with the offending bytes and their index and a null message; this method
        // never returns normally.
        throw new DecoderFallbackException(null, bytesUnknown, index);
    }

    /**
     Gets a next character.
     
     @return A character to process as next.
    */
    @Override
    public char getNextChar() {
        // No substitute characters exist, so char 0 is returned.
        return 0;
    }

    /**
     Moves a position to previous.
     
     @return True if the position was moved to previous.
    */
    @Override
    public boolean movePrevious() {
        // There is no position to step back to.
        return false;
    }
}
