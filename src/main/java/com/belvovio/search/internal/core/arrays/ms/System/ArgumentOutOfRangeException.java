/*
 * Names the compat ArgumentOutOfRangeException in this package; the two-argument constructor takes
 * the parameter name first and the message second.
 */
package com.belvovio.search.internal.core.arrays.ms.System;

/** Thrown for an argument out of range. */
public class ArgumentOutOfRangeException extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException {
    public ArgumentOutOfRangeException() {
        super();
    }

    public ArgumentOutOfRangeException(String paramName, String message) {
        super(paramName, message);
    }
}
