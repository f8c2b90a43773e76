/*
 * A MemberAccessException for a method the caller cannot access; it defaults to a method-specific
 * message and otherwise forwards the message and cause unchanged.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class MethodAccessException extends MemberAccessException {

    public MethodAccessException() {
        super("Cannot access method.");
    }

    public MethodAccessException(String message) {
        super(message);
    }

    public MethodAccessException(String message, Throwable inner) {
        super(message, inner);
    }
}
