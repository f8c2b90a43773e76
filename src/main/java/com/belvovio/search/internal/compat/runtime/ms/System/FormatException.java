package com.belvovio.search.internal.compat.runtime.ms.System;

/** Text or data whose format is not valid. */
public class FormatException extends IllegalArgumentException {
    public FormatException() {
        super("One of the identified items was in an invalid format.");
    }

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
