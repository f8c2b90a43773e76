package com.belvovio.search.internal.compat.runtime.ms.System;

/** An I/O error, unchecked. */
public class IOException extends RuntimeException {
    public IOException() {
        super("I/O error occurred.");
    }

    public IOException(String message) {
        super(message);
    }

    public IOException(String message, Throwable cause) {
        super(message, cause);
    }

    public IOException(Throwable cause) {
        super(cause);
    }
}
