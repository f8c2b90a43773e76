package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when there is an attempt to dereference a null
 * object reference.
 */
public class NullReferenceException extends NullPointerException {
    /**
     * defaultMessage
     */
    private static final String defaultMessage = "Object reference not set to an instance of an object.";
  
    /**
     * Initializes a new instance of the System.NullReferenceException class
     * with a default error message.
     */
    public NullReferenceException() {
        // This class extends NullPointerException, so existing NullPointerException handlers catch
        // it.
        super(defaultMessage);
    }

    /**
     * Initializes a new instance of the System.NullReferenceException class
     * with a specified error message.
     * @param message The message that describes the error.
     */
    public NullReferenceException(String message) {
        super(message);
    }

    /**
     * Creates a new class.
     * @param message The error message.
     * @param innerException The inner exception object.
     */
    public NullReferenceException(String message, Throwable innerException) {
        // NullPointerException takes only a message, so the cause is attached afterwards.
        // initCause may be called only once.
        super(message);
        super.initCause(innerException);
    }
    
   /**
    * Gets the inner exception.
    * @return The inner exception
    */
    public Throwable getInnerException() {
        return this.getCause();
    }
}
