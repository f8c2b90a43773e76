/*
 * Carries the runtime exception raised by a failed dictionary operation to the handlers of a
 * dictionary error event; the exception is fixed at construction.
 */
package com.belvovio.search;

import com.belvovio.search.events.EventArgs;

/**
 * Event data of a dictionary error: the exception that a dictionary operation raised.
 */
public class DictionaryErrorEventArgs extends EventArgs {
    private final RuntimeException exception;

    DictionaryErrorEventArgs(RuntimeException exception) {
        this.exception = exception;
    }

    /**
     * Gets the exception that was raised.
     */
    public final RuntimeException getException() {
        return exception;
    }
}
