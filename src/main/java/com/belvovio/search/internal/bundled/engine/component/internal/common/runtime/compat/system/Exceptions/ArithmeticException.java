/*
 * Extends java.lang.ArithmeticException with a default overflow message and getInnerException,
 * which simply returns getCause.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.annotations.ExtendsJavaException;

@ExtendsJavaException
public class ArithmeticException extends java.lang.ArithmeticException {

    private final static String defaultMessage = "Overflow or underflow in the arithmetic operation.";

    public ArithmeticException() {
        super(defaultMessage);
    }

    public ArithmeticException(String message) {
        super(message);
    }

    public ArithmeticException(String message, Throwable cause) {
        // java.lang.ArithmeticException has no message-and-cause constructor, so the cause is
        // attached afterwards with initCause, which can succeed only once per instance.
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return getCause();
    }

}
