/*
 * Signals an arithmetic error as a subclass of Java's own ArithmeticException, so catch blocks for
 * that type still match; getInnerException returns the cause.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.attributes.SystemType;

/*
 * * The exception that is thrown for errors in an arithmetic operation.
 */
@SystemType
public class ArithmeticException extends java.lang.ArithmeticException {
    public ArithmeticException() {
        super(DEFAULT_MESSAGE);
    }

    public ArithmeticException(String message) {
        super(message);
    }

    /**
     * java.lang.ArithmeticException has no message-and-cause constructor, so the cause is attached
     * afterwards with initCause.
     */
    public ArithmeticException(String message, Throwable cause) {
        super(message);
        super.initCause(cause);
    }

    public Throwable getInnerException() {
        return this.getCause();
    }

    private static final String DEFAULT_MESSAGE = "Overflow or underflow in the arithmetic operation.";

}
