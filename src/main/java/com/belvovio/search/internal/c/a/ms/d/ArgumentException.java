/*
 * Runtime ArgumentException subtype. Its two-argument form takes the message first and then the
 * parameter name, the reverse of ArgumentOutOfRangeException here.
 */
package com.belvovio.search.internal.c.a.ms.d;

/** Thrown for an argument that is not valid. */
public class ArgumentException extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentException {

    public ArgumentException(String message) {
        super(message);
    }

    public ArgumentException(String message, String paramName) {
        super(message, paramName);
    }
}
