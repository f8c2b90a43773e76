package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when there is an attempt to read or write
 * protected memory.
 */
@SuppressWarnings("serial")
public class AccessViolationException extends SystemException {
    private static final String DEFAULT_MESSAGE = "Attempted to read or write protected memory. This is often an indication that other memory is corrupt.";

    /**
     * Uses the fixed default message; the other constructors pass the caller's message through
     * unchanged.
     */
    public AccessViolationException() {
        super(DEFAULT_MESSAGE);
    }

    public AccessViolationException(String message) {
        super(message);
    }

    public AccessViolationException(String message, Throwable cause) {
        super(message, cause);
    }
}
