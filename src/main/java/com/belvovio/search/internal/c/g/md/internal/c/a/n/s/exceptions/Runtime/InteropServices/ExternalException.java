package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Runtime.InteropServices;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * The base exception type for all COM interop exceptions and structured exception handling (SEH) exceptions.
 */
public class ExternalException extends SystemException {

    private static final String DEFAULT_MESSAGE = "External component has thrown an exception.";

    /**
     * Generic failure HRESULT (0x80004005).
     */
    private static final int E_FAIL = -2147467259;

    /**
     * Initializes a new instance of the {@link ExternalException} class.
     */
    public ExternalException() {
        super(DEFAULT_MESSAGE);

        // Every constructor sets an error code; the first three always use E_FAIL, so a code is
        // present even when the caller supplies none.
        super.setErrorCode(E_FAIL);
    }

    /**
     * Initializes a new instance of the {@link ExternalException} class with a specified error message.
     * @param message
     *          The exception message.
     */
    public ExternalException(String message) {
        super(message);

        super.setErrorCode(E_FAIL);
    }

    /**
     * Initializes a new instance of the {@link ExternalException} class with a specified error message and a
     * reference to the inner exception that is the cause of this exception.
     *
     * @param message
     *          The exception message.
     * @param cause
     *          The inner exception.
     */
    public ExternalException(String message, Throwable cause) {
        super(message, cause);
        super.setErrorCode(E_FAIL);
    }

    /**
     * Initializes a new instance of the {@link ExternalException} class with a specified error message and error code.
     *
     * @param message
     *          The exception message.
     * @param errorCode
     *          The errorCode.
     */
    public ExternalException(String message, int errorCode) {
        // This is the only way to record a code other than E_FAIL; no overload takes both a code
        // and a cause.
        super(message);
        super.setErrorCode(errorCode);
    }

    /**
     * Gets the error code (HRESULT) returned by this exception.
     */
    public int getErrorCode(){
        // Named getErrorCode but returns getHResult(); the constructors above write the code only
        // through setErrorCode.
        return super.getHResult();
    }

}
