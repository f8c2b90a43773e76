/*
 * A separate type extending the runtime InvalidOperationException, so handlers for that base type
 * also catch it.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for a call not valid in the current state. */
public class InvalidStateException extends com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException {
    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }
}
