package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when an attempt to access a class member fails.
 */
@SuppressWarnings("serial")
public class MemberAccessException extends SystemException {
    /**
     * Base class for the field, method and missing-member exceptions; the default message is
     * fixed.
     */
    public MemberAccessException() {
        super("Cannot access member.");
    }

    public MemberAccessException(String message) {
        super(message);
    }

    public MemberAccessException(String message, Throwable inner) {
        super(message, inner);
    }
}
