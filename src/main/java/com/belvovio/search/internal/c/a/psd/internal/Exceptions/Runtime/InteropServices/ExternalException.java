/*
 * Defines an exception for failures in external components that carries an integer error code
 * alongside its message.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Runtime.InteropServices;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;

public class ExternalException extends SystemException {

    private static final String defaultMessage = "External component has thrown an exception.";

    public ExternalException() {
        super(defaultMessage);
        // Every constructor except the (message, errorCode) one stores the same fixed code
        // 0x80004005.
        super.setErrorCode(0x80004005);
    }

    public ExternalException(String message) {
        super(message);
        super.setErrorCode(0x80004005);
    }

    public ExternalException(String message, Throwable cause) {
        super(message, cause);
        super.setErrorCode(0x80004005);
    }

    public ExternalException(String message, int errorCode) {
        super(message);
        super.setErrorCode(errorCode);
    }

    /**
     * Reads the code through the superclass's getHResult rather than a field of its own.
     */
    public int getErrorCode() {
        return super.getHResult();
    }
}
