package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when an attempt is made to combine two delegate
 * types that do not support multicast.
 */
public final class MulticastNotSupportedException extends SystemException {
    /**
     * Initializes a new instance of the
     * System.MulticastNotSupportedException class with a default error
     * message.
     */
    public MulticastNotSupportedException() {
        // This default message is the only one that does not come from a caller.
        super("This operation cannot be performed with the specified delagates.");
    }
    
    /**
     * Initializes a new instance of the
     * System.MulticastNotSupportedException class with a specified error
     * message.
     * 
     * @param message The message that describes the error.
     */
    public MulticastNotSupportedException(String message) {
        super(message);
    }
    
    /**
     * Initializes a new instance of the
     * System.MulticastNotSupportedException class with a specified error
     * message.
     * 
     * @param message The message that describes the error.
     * @param inner The inner exception.
     */
    public MulticastNotSupportedException(String message, Exception inner) {
        // Exception here is this package's class, so a java.lang.Exception cannot be passed as the
        // inner cause.
        super(message, inner);
    }
}
