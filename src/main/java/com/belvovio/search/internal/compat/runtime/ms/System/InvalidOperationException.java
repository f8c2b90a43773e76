/*
 * Signals a call that the object's present state does not allow; as an IllegalStateException, Java
 * handlers for that type also catch it.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** A call that is not valid for the object's current state. */
public class InvalidOperationException extends IllegalStateException {
    public InvalidOperationException() {
        // The no-argument form supplies a fixed standard message.
        super("Operation is not valid due to the current state of the object.");
    }

    public InvalidOperationException(String message) {
        super(message);
    }

    public InvalidOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
