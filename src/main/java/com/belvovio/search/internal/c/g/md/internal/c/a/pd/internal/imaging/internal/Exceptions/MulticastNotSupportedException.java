/*
 * Signals that delegates cannot be combined; the class is final, and its inner-exception
 * constructor accepts only this package's Exception type rather than any Throwable.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when delegates cannot be combined.
 */
@SuppressWarnings("serial")
public final class MulticastNotSupportedException extends SystemException {
    public MulticastNotSupportedException() {
        super("This operation cannot be performed with the specified delagates.");
    }

    public MulticastNotSupportedException(String message) {
        super(message);
    }

    public MulticastNotSupportedException(String message, Exception inner) {
        super(message, inner);
    }
}
