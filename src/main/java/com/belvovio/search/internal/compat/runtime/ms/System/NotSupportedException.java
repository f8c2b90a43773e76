/*
 * Extends UnsupportedOperationException so Java handlers catch it; the no-argument form uses a
 * fixed default message.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** A call that the object does not support. */
public class NotSupportedException extends UnsupportedOperationException {
    public NotSupportedException() {
        super("Specified method is not supported.");
    }

    public NotSupportedException(String message) {
        super(message);
    }
}
