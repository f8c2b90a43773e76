/*
 * Unchecked I/O failure carrying a message and, optionally, its underlying cause, so callers need
 * no throws clause.
 */
package com.belvovio.search.internal.compat.runtime.ms.System;

/** An I/O error, unchecked. */
public class IOException extends RuntimeException {

    public IOException(String message) {
        super(message);
    }

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }
}
