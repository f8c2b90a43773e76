package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when there is an invalid attempt to access a
 * field.
 */
@SuppressWarnings("serial")
public class FieldAccessException extends MemberAccessException {
    public FieldAccessException() {
        super("The caller does not have permission to access this field.");
    }

    public FieldAccessException(String message) {
        super(message);
    }

    /**
     * The inner argument is this package's Exception type, not Throwable as in
     * MemberAccessException.
     */
    public FieldAccessException(String message, Exception inner) {
        super(message, inner);
    }
}
