/*
 * A SystemException for security errors, with a default message and a message-only constructor but
 * none taking a cause.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class SecurityException extends SystemException {

    public SecurityException() {
        super("Security error.");
    }

    public SecurityException(String message) {
        super(message);
    }

}
