/*
 * Subtype of the runtime NotSupportedException with a plain constructor and a message constructor.
 * All behaviour is inherited.
 */
package com.belvovio.search.internal.c.a.ms.System;

/** Thrown for an unsupported call. */
public class NotSupportedException extends com.belvovio.search.internal.compat.runtime.ms.System.NotSupportedException {
    public NotSupportedException() {
        super();
    }

    public NotSupportedException(String message) {
        super(message);
    }
}
