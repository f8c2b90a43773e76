package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for data in a wrong format. */
public class ae extends com.belvovio.search.internal.compat.runtime.ms.System.FormatException {
    public ae() {
        super();
    }

    public ae(String message) {
        super(message);
    }

    public ae(String message, Throwable cause) {
        super(message, cause);
    }
}
