package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Text;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.encoding.DecoderFallback;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.encoding.DecoderFallbackBuffer;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

/**
 A class to handle decoding exceptions.
*/
@SerializableType
public final class DecoderExceptionFallback extends DecoderFallback {
    /**
     Returns maximum count of chars.
     
     @return The maximum count of chars.
    */
    @Override
    public int getMaxCharCount() {
        // Zero because this fallback never substitutes characters; its buffer throws instead.
        return 0;
    }

    /**
     Creates fallback buffer for processing invalid characters.     
          
     @return The fallback buffer.
    */
    @Override
    public DecoderFallbackBuffer createFallbackBuffer() {
        // A new buffer is made on every call; the buffer keeps no state between calls.
        return new DecoderExceptionFallbackBuffer();
    }

    /**
     Returns a value indicating whether the given object is equal to the 
     current object.
     
     @param value The object to compare to the current object.
     @return True if the given object is equal to the current object.
    */
    @Override
    public boolean equals(Object value) {
        // Any two instances are interchangeable, so equality depends only on the type.
        return value instanceof DecoderExceptionFallback;
    }

    /**
     Gets a hash code of the object.
     
     @return The hash code.
    */
    @Override
    public int hashCode() {
        // A constant hash keeps equal instances hashing alike, as equals requires.
        return 0;
    }
}
