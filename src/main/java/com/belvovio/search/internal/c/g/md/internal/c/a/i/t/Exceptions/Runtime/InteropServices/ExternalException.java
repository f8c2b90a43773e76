/*
 * Exception for failures reported by an external component, carrying an integer error code with
 * the message; each constructor without an explicit code sets the same fixed default code through
 * the base class.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.i.t.Exceptions.Runtime.InteropServices;

import com.belvovio.search.internal.libs.vendor.engine.internal.core.runtime.platform.system.Exceptions.SystemException;

public class ExternalException extends SystemException {
    private final static String defaultMessage = "External component has thrown an exception.";

    public ExternalException() {
        super(defaultMessage);
        super.setErrorCode(0x80004005);
    }

    public ExternalException(String message) {
        super(message);
        super.setErrorCode(0x80004005);
    }

    public ExternalException(String message, Throwable inner) {
        super(message, inner);
        super.setErrorCode(0x80004005);
    }

    /**
     * The only constructor that lets the caller pick the error code instead of the fixed default.
     */
    public ExternalException(String message, int errorCode) {
        super(message);
        super.setErrorCode(errorCode);
    }

    public int getErrorCode() {
        return super.getHResult();
    }
}
