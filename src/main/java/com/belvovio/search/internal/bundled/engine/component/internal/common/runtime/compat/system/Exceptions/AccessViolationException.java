/*
 * Signals an attempt to read or write protected memory: a SystemException whose no-argument
 * constructor supplies a fixed default description, while the other constructors pass the caller's
 * message, and optionally a cause, straight to SystemException.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class AccessViolationException extends SystemException {

    private static final long serialVersion = 940686292534665546L;

    private final static String defaultMessage2 = "Attempted to read or write protected memory. This is often an indication that other memory is corrupt.";

    public AccessViolationException() {
        super(defaultMessage2);
    }

    public AccessViolationException(String message) {
        super(message);
    }

    public AccessViolationException(String message, Throwable cause) {
        super(message, cause);
    }

}
