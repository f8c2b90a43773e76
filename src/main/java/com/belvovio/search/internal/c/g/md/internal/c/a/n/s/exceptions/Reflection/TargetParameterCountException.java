package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Reflection;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.ApplicationException;

/**
 * Exception to be thrown when the number of parameters specified does not
 * match the expected number.
 */
public class TargetParameterCountException extends ApplicationException {
    /**
     * Constructs and initializes a new instance of the
     * {@link TargetParameterCountException} class.
     */
    public TargetParameterCountException() {
        // Derives from ApplicationException, unlike the SystemException-based exceptions alongside
        // it, so it sits in a different branch of the hierarchy. Only the no-argument constructor
        // supplies this default text.
        super("Number of parameters specified does not match the expected number.");
    }

    /**
     * Constructs and initializes a new instance of the
     * {@link TargetParameterCountException} class with a specified error
     * message.
     * 
     * @param message
     *            The message that describes the error.
     */
    public TargetParameterCountException(String message) {
        super(message);
    }

    /**
     * Constructs and initializes a new instance of the
     * {@link TargetParameterCountException} class with a specified error
     * message that describes why this exception was thrown.
     * 
     * @param message
     *            The message that describes the error.
     * 
     * @param cause
     *            The {@link Exception}, if any, that threw the current
     *            exception.
     */
    public TargetParameterCountException(String message, Throwable cause) {
        super(message, cause);
    }
}
