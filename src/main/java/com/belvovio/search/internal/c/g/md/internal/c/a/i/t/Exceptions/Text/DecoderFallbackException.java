package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Text;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.ArgumentException;
import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.annotations.SerializableType;

/*
   The class is the exception that is thrown when a decoder fallback operation fails.
  
*/
@SerializableType
public final class DecoderFallbackException extends ArgumentException {
    /**
     Gets the unknown bytes.
    */
    private byte[] bytesUnknown;

    /**
     Gets the unknown bytes.
     
     @return The unknown bytes.
    */
    public byte[] getBytesUnknown() {
        // Returns the array the constructor received, not a copy. It is null unless the
        // three-argument constructor was used.
        return bytesUnknown;
    }

    /*
       Gets the index.
      
    */
    private int index = -1;

    /*
       Gets the index.
      
    */
    public int getIndex() {
        // Stays -1 unless the three-argument constructor set it, so -1 means no position was
        // recorded.
        return index;
    }

    /**
     Constructs a new instance of DecoderFallbackException class
     with default message.
    */
    public DecoderFallbackException() {
        // Delegates to the message constructor, so the unknown bytes stay null and the index stays
        // -1.
        this("Value does not fall within the expected range.");
    }

    /**
     Constructs a new instance of DecoderFallbackException class
     and specified message.
     
     @param message A message.
    */
    public DecoderFallbackException(String message) {
        super(message);
    }

    /**
     Constructs a new instance of DecoderFallbackException class
     with specified message and inner exception.
     
     @param message A message.
     @param innerException An exception.
    */
    public DecoderFallbackException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     Constructs a new instance of DecoderFallbackException class
     with specified message, unknown bytes and an index.
     
     @param message A message.
     @param bytesUnknown The unknown bytes.
     @param index The index.
    */
    public DecoderFallbackException(String message, byte[] bytesUnknown,
                                    int index) {
        super(message);
        // Stores the caller's array reference; later changes to that array show through
        // getBytesUnknown.
        this.bytesUnknown = bytesUnknown;
        this.index = index;
    }
}
