/*
 * Unchecked exception that can carry an optional message and, through the third constructor, a
 * wrapped runtime cause.
 */
package com.belvovio.search.internal.c.g.md.core;

public class BelvoVioException extends RuntimeException {
    public BelvoVioException() {
    }

    public BelvoVioException(String message) {
        super(message);
    }

    public BelvoVioException(String message, RuntimeException innerException) {
        super(message, innerException);
    }
}
