/*
 * Extends OutOfMemoryError with a default message and getInnerException. As an Error, it escapes
 * catch blocks for Exception or RuntimeException, including this package's Exception.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.annotations.ExtendsJavaException;

@ExtendsJavaException
public class OutOfMemoryException extends OutOfMemoryError {

    private static final long serialVersion = 1L;

    private final static String defaultMessage = "There was not enough memory to continue the execution of the program";

    public OutOfMemoryException() {
        super(defaultMessage);
    }

    public OutOfMemoryException(String message) {
        super(message);
    }

    public OutOfMemoryException(String message, Throwable cause) {
        // OutOfMemoryError offers no message-and-cause constructor, so the cause is attached with
        // initCause.
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return getCause();
    }

}
