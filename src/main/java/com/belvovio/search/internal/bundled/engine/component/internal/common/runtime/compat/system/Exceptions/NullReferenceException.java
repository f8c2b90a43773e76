/*
 * Extends NullPointerException with a default message and getInnerException, so ordinary
 * NullPointerException handlers also catch it.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

import com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.annotations.ExtendsJavaException;

@ExtendsJavaException
public class NullReferenceException extends NullPointerException {

    private final static String defaultMessage = "Object reference not set to an instance of an object.";

    public NullReferenceException() {
        super(defaultMessage);
    }

    public NullReferenceException(String message) {
        super(message);
    }

    public NullReferenceException(String message, Throwable cause) {
        // NullPointerException has no message-and-cause constructor, so initCause attaches the
        // cause right after construction, and it cannot be set again later.
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return getCause();
    }

}
