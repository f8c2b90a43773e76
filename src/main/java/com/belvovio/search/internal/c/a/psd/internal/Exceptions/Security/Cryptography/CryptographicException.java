package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Security.Cryptography;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.internal.strings.Strings;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * Implements {@code CryptographicException}.
 */
@ExceptionMarker
public class CryptographicException extends SystemException {
    /**
     * The Message.
     */
    private static final String defaultMessage = "Error occurred during a cryptographic operation.";

    /**
     * Constructor.
     */
    public CryptographicException() {
        // Only the no-argument constructor uses this default message; the int constructor passes
        // no message to the base class.
        super(defaultMessage);
    }

    /**
     * Constructor.
     *
     * @param hr An int, not used.
     */
    public CryptographicException(int hr) {
    }

    /**
     * Constructor.
     *
     * @param message A {@link String}.
     */
    public CryptographicException(String message) {
        super(message);
    }

    /**
     * Constructor.
     *
     * @param message        A {@link String}.
     * @param innerException Inner Exception.
     */
    public CryptographicException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Ctor.
     *
     * @param format    A format {@link String}.
     * @param insert    Insert.
     */
    public CryptographicException(String format, String insert)
    {
        // Insert fills the {0} slot of the format. With format "Bad key {0}." and insert "size"
        // the message is "Bad key size."
        super(Strings.format(format, new Object[]{insert}));
    }
}
