package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The System.SystemException exception is the base class for exceptions thrown
 * by the runtime.
 */
public class SystemException extends Exception {
    /**
     * HRESULT_SYSTEM_EXCEPTION
     */
    private static final int HRESULT_SYSTEM_EXCEPTION = 0x80131501;
    
    /**
     * Initializes a new instance of the class with a default error message.
     */
    public SystemException() {
        // Every constructor records the same HResult, so subclasses inherit it unless they call
        // setHResult.
        super("System error.");
        super.setErrorCode(HRESULT_SYSTEM_EXCEPTION);
    }
    
    /**
     * Initializes a new instance of the class with a specified error message.
     * @param message The message that describes the error.
     */
    public SystemException(String message) {
        super(message);
        super.setErrorCode(HRESULT_SYSTEM_EXCEPTION);
    }
    
    /**
     * Initializes a new instance of the class with a specified error message
     * and inner exception.
     * @param message The message that describes the error.
     * @param innerException The exception that caused the current exception.
     */
    public SystemException(String message, Throwable innerException) {
        // The code is set after super returns, so it overrides any value assigned during base
        // construction.
        super(message, innerException);
        super.setErrorCode(HRESULT_SYSTEM_EXCEPTION);
    }
    
    /**
     * Initializes a new instance of the class with the specified inner
     * exception.
     * @param innerException The exception that caused the current exception.
     */
    public SystemException(Throwable innerException) {
        super(innerException);
        super.setErrorCode(HRESULT_SYSTEM_EXCEPTION);
    }
}
