package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.attributes.SystemType;

/*
 * * The exception that is thrown when there is an attempt to dereference a null
 * * object reference.
 */
@SystemType
public class NullReferenceException extends NullPointerException {
    public NullReferenceException() {
        super(DEFAULT_MESSAGE);
    }

    public NullReferenceException(String message) {
        super(message);
    }

    /**
     * NullPointerException here gets its cause through initCause. A second initCause on the same
     * instance throws IllegalStateException.
     */
    public NullReferenceException(String message, Throwable cause) {
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return this.getCause();
    }

    private static final String DEFAULT_MESSAGE = "Object reference not set to an instance of an object.";
}
