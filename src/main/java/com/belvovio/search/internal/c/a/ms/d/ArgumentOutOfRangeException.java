/*
 * Runtime ArgumentOutOfRangeException subtype with three constructors: no arguments, a name, or a
 * name and a message.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for an argument out of range. */
public class ArgumentOutOfRangeException extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException {
    public ArgumentOutOfRangeException() {
        super();
    }

    public ArgumentOutOfRangeException(String paramName) {
        super(paramName);
    }

    /**
     * The parameter name comes first, then the message, as in RandomNumberGenerator's ("minValue",
     * text).
     */
    public ArgumentOutOfRangeException(String paramName, String message) {
        super(paramName, message);
    }
}
