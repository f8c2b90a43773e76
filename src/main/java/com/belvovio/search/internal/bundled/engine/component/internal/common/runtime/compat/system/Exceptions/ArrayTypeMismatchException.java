/*
 * Reports access to an array element through an incompatible type: a thin SystemException whose
 * constructors supply either a fixed default message or the caller's message with an optional
 * inner exception.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class ArrayTypeMismatchException extends SystemException {

    private final static String defaultMessage = "Attempted to access an element as a type incompatible with the array.";

    public ArrayTypeMismatchException() {
        super(defaultMessage);
    }

    public ArrayTypeMismatchException(String message) {
        super(message);
    }

    public ArrayTypeMismatchException(String message, Throwable innerException) {
        super(message, innerException);
    }

}
