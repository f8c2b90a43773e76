package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when there is an invalid attempt to access a
 * method.
 */
public class MethodAccessException extends MemberAccessException {
    /**
     * Uses a fixed default message; the other constructors pass through to MemberAccessException.
     */
    public MethodAccessException() {
        super("Cannot access method.");
    }

    public MethodAccessException(String message) {
        super(message);
    }

    public MethodAccessException(String message, Throwable inner) {
        super(message, inner);
    }
}
