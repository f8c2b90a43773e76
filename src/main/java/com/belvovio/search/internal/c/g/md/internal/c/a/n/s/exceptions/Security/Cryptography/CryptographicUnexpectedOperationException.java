package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Security.Cryptography;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.StringUtils;

/**
 * The exception that is thrown when an error occurs during a cryptographic
 * operation.
 */
public class CryptographicUnexpectedOperationException extends CryptographicException {
    /**
     * Initializes a new instance of the
     * {@link CryptographicUnexpectedOperationException} class.
     */
    public CryptographicUnexpectedOperationException() {
        // Inherits the default message of CryptographicException.
        super();
    }

    /**
     * Initializes a new instance of the
     * {@link CryptographicUnexpectedOperationException} class.
     *
     * @param message
     *            The message string that accompanies this exception.
     */
    public CryptographicUnexpectedOperationException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the
     * {@link CryptographicUnexpectedOperationException} class.
     *
     * @param message
     *            The message string that accompanies this exception.
     * @param cause
     *            The exception that caused this exception.
     */
    public CryptographicUnexpectedOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Initializes a new instance of the
     * {@link CryptographicUnexpectedOperationException} class.
     *
     * @param format
     *            A format string.
     * @param insert
     *            An insert string.
     */
    public CryptographicUnexpectedOperationException(String format, String insert) {
        // Formatting happens here, and the finished text goes to the one-argument parent
        // constructor; calling the parent's (format, insert) overload instead would format it a
        // second time. Example: ("Bad {0}", "mode") gives "Bad mode".
        super(StringUtils.format(format, new Object[]{insert}));
    }
}
