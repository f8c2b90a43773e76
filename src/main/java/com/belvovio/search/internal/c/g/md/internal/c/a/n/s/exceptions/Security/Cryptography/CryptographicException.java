package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Security.Cryptography;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.StringUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * The exception that is thrown when an error occurs during a cryptographic
 * operation.
 */
public class CryptographicException extends SystemException {

    /**
     * Only the no-argument constructor uses this text.
     */
    private static final String DEFAULT_MESSAGE = "Error occurred during a cryptographic operation.";

    /**
     * Initializes a new instance of the {@link CryptographicException} class.
     */
    public CryptographicException() {
        super(DEFAULT_MESSAGE);
    }

    /**
     * Initializes a new instance of the {@link CryptographicException} class.
     *
     * @param hr
     *            The HRESULT of the error; it is not stored.
     */
    public CryptographicException(int hr) {
    }

    /**
     * Initializes a new instance of the {@link CryptographicException} class.
     *
     * @param message
     *            The message string that accompanies this exception.
     */
    public CryptographicException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link CryptographicException} class.
     *
     * @param message
     *            The message string that accompanies this exception.
     * @param cause
     *            The exception that caused this exception.
     */
    public CryptographicException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Initializes a new instance of the {@link CryptographicException} class.
     *
     * @param format
     *            A format string.
     * @param insert
     *            An insert string.
     */
    public CryptographicException(String format, String insert) { 
        // insert fills {0} in format. Example: ("Key {0} is invalid.", "AES") gives "Key AES is
        // invalid.". A literal null as the second argument does not compile, because both this
        // overload and the (String, Throwable) overload match.
        super(StringUtils.format(format, new Object[]{insert}));
    }
}
