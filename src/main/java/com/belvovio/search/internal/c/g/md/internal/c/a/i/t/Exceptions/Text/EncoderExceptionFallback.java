package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Text;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.encoding.EncoderFallback;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.encoding.EncoderFallbackBuffer;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

/**
 Class for handling encoding exceptions.
*/
@SerializableType
public final class EncoderExceptionFallback extends EncoderFallback {
    /**
     Gets max character count.
     
     @return The max character count.
    */
    @Override
    public int getMaxCharCount() {
        // Zero because no replacement characters are produced; the buffer throws on any unknown
        // char.
        return 0;
    }

    /**
     Creates a fallback buffer.
     
     @return A fallback buffer.
    */
    @Override
    public EncoderFallbackBuffer createFallbackBuffer() {
        // A fresh buffer on each call; it holds no state, so nothing is shared between calls.
        return new EncoderExceptionFallbackBuffer();
    }

    /**
     Returns a value indicating whether the specified object is equal to the 
     current object.
     
     @param value An object to compare to the current object.
     @return True if the specified object is equal to the current object.
    */
    @Override
    public boolean equals(Object value) {
        // Equality depends only on the type, since every instance behaves the same.
        return value instanceof EncoderExceptionFallback;
    }

    /**
     Gets a value that is used for generating hash codes.
     
     @return The generated hash code.
    */
    @Override
    public int hashCode() {
        // A constant hash so that equal instances hash alike.
        return 0;
    }
}
