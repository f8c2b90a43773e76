/*
 * An ApplicationException subtype with no added state; its constructors forward a message and
 * cause, and the no-argument form uses a fixed message about a parameter count mismatch.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Reflection;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.ApplicationException;

public class TargetParameterCountException extends ApplicationException {
    public TargetParameterCountException() {
        super("Number of parameters specified does not match the expected number.");
    }

    public TargetParameterCountException(String message) {
        super(message);
    }

    public TargetParameterCountException(String message, Throwable cause) {
        super(message, cause);
    }
}
