/*
 * Signals that an element was accessed as a type the array does not allow, using a default message
 * when none is given and optionally an inner exception handed to SystemException.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when an array cannot hold certain elements.
 */
@SuppressWarnings("serial")
public class ArrayTypeMismatchException extends SystemException {
    public ArrayTypeMismatchException() {
        super(DEFAULT_MESSAGE);
    }

    public ArrayTypeMismatchException(String message) {
        super(message);
    }

    public ArrayTypeMismatchException(String message,
                                      Throwable innerException) {
        super(message, innerException);
    }

    private static final String DEFAULT_MESSAGE = "Attempted to access an element as a type incompatible with the array.";
}
