/*
 * A FormatException subtype whose three constructors pass straight to the matching parent
 * constructors, adding no state or behavior of its own.
 */
package com.belvovio.search.internal.bundled.engine.component.internal.common.runtime.compat.system.Exceptions;

public class UriFormatException extends FormatException {

    public UriFormatException() {
        super();
    }

    public UriFormatException(String message) {
        super(message);
    }

    public UriFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
