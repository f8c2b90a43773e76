/*
 * Subtype of the runtime InvalidOperationException with plain and message constructors, so
 * handlers for the base catch it.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a call not valid in the current state. */
public class InvalidOperationException extends com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException {
    public InvalidOperationException() {
        super();
    }

    public InvalidOperationException(String message) {
        super(message);
    }
}
