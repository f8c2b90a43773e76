/*
 * A MemberAccessException for denied field access, with a field-specific default message. Its
 * cause parameter is typed as this package's Exception, so plain Java throwables cannot be passed.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class FieldAccessException extends MemberAccessException {

    public FieldAccessException() {
        super("The caller does not have permission to access this field.");
    }

    public FieldAccessException(String message) {
        super(message);
    }

    public FieldAccessException(String message, Exception inner) {
        super(message, inner);
    }
}
