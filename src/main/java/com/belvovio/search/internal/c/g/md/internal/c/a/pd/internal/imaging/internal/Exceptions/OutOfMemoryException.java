package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.attributes.SystemType;

/**
 * The exception that is thrown when there is not enough memory to continue the
 * execution of a program.
 */
@SystemType
public class OutOfMemoryException extends OutOfMemoryError {
    /**
     * Extends OutOfMemoryError, so it is an Error and a catch block for Exception does not catch
     * it.
     */
    public OutOfMemoryException() {
        super(DEFAULT_MESSAGE);
    }

    public OutOfMemoryException(String message) {
        super(message);
    }

    /**
     * OutOfMemoryError here gets its cause through initCause after construction.
     */
    public OutOfMemoryException(String message, Throwable cause) {
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return this.getCause();
    }


    private static final long VERSION_ID = 1L;
    private static final String DEFAULT_MESSAGE = "There was not enough memory to continue the execution of the program";
}
