/*
 * Common base for the member access and missing member exceptions: a SystemException defaulting to
 * "Cannot access member.", with message and message-plus-cause constructors.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class MemberAccessException extends SystemException {

    public MemberAccessException() {
        super("Cannot access member.");
    }

    public MemberAccessException(String message) {
        super(message);
    }

    public MemberAccessException(String message, Throwable inner) {
        super(message, inner);
    }

}
