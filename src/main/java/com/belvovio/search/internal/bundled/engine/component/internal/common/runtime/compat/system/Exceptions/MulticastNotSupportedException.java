/*
 * A final SystemException with a fixed default message. Its cause parameter is typed as this
 * package's Exception, so ordinary Java throwables cannot serve as the inner exception.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public final class MulticastNotSupportedException extends SystemException {

    public MulticastNotSupportedException() {
        super("This operation cannot be performed with the specified delagates.");
    }

    public MulticastNotSupportedException(String message) {
        super(message);
    }

    public MulticastNotSupportedException(String message, Exception inner) {
        super(message, inner);
    }

}
