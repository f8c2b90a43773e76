package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when an invalid URI is detected.
 */
public class UriFormatException extends FormatException {
    /**
     * Initializes a new instance of the System.UriFormatException class with
     * default properties.
     */
    public UriFormatException() {
        // This adds no message of its own, so the text comes from FormatException's no-argument
        // constructor.
        super();
    }
    
    /**
     * Initializes a new instance of the System.UriFormatException class with a
     * specified error message.
     * @param message The message that describes the error.
     */
    public UriFormatException(String message) {
        super(message);
    }
    
    /**
     * Initializes a new instance of the System.UriFormatException class with a
     * specified error message and a reference to the inner exception that is
     * the cause of this exception.
     * @param message The error message that explains the reason for the
     * exception.
     * @param inner The exception that is the cause of the current exception.
     */
    public UriFormatException(String message, Throwable inner) {
        // The inner cause is passed straight through to FormatException.
        super(message, inner);
    }

}
