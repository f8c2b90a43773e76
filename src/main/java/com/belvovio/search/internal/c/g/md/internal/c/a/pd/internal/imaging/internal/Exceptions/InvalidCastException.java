/*
 * Signals an invalid cast as a ClassCastException subclass, so handlers for Java cast failures
 * still catch it; getInnerException returns the cause.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.attributes.SystemType;

/*
 * * The exception that is thrown for invalid casting.
 */
@SystemType
public class InvalidCastException extends ClassCastException {
    public InvalidCastException() {
        super(DEFAULT_MESSAGE);
    }

    public InvalidCastException(String message) {
        super(message);
    }


    /**
     * ClassCastException has no cause constructor, so the cause is set with initCause after
     * construction.
     */
    public InvalidCastException(String message, Throwable cause) {
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return this.getCause();
    }

    private static final String DEFAULT_MESSAGE = "Specified cast is not valid.";
}
