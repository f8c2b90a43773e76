/*
 * Gives the compat ArgumentOutOfRangeException this package's name; both constructors pass their
 * arguments unchanged to the base class, parameter name first.
 */
package com.belvovio.search.internal.core.platform.ms.System;

/** Thrown for an argument out of range. */
public class ArgumentRangeException extends com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException {
    public ArgumentRangeException() {
        super();
    }

    public ArgumentRangeException(String paramName, String message) {
        super(paramName, message);
    }
}
