/*
 * Gives this package a format error type that carries only a message, which it passes to the
 * runtime base class.
 */
package com.belvovio.search.internal.compat.api.ms.System;

/** Thrown for data in a wrong format. */
public class FormatException extends com.belvovio.search.internal.compat.runtime.ms.System.FormatException {

    public FormatException(String message) {
        super(message);
    }
}
