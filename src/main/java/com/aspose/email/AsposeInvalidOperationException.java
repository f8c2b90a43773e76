package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/**
 * Exception class that should be thrown by methods in case of incorrect call sequence or invalid property sequence.
 */
public class AsposeInvalidOperationException extends AsposeException {
    /**
     * Initializes a new instance of {@link AsposeInvalidOperationException} class.
     */
    public AsposeInvalidOperationException() {
    }

    /**
     * Initializes a new instance of {@link AsposeInvalidOperationException} class
     *
     * @param message Error message that explains the reason for the exception.
     */
    public AsposeInvalidOperationException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of {@link AsposeInvalidOperationException} class
     *
     * @param javaMessageFormat    A format string.
     * @param args Objects to format.
     */
    public AsposeInvalidOperationException(String javaMessageFormat, Object... args) {
        this(T.a(javaMessageFormat, args));
    }
}
