/*
 * Extends ClassCastException with a default message and getInnerException, so invalid casts are
 * caught either as this type or by ordinary ClassCastException handlers.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.annotations.ExtendsJavaException;

@ExtendsJavaException
public class InvalidCastException extends ClassCastException {

    private final static String defaultMessage = "Specified cast is not valid.";

    public InvalidCastException() {
        super(defaultMessage);
    }

    public InvalidCastException(String message) {
        super(message);
    }

    public InvalidCastException(String message, Throwable cause) {
        // ClassCastException lacks a message-and-cause constructor, so initCause attaches the
        // cause once, right after construction.
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return getCause();
    }

}
