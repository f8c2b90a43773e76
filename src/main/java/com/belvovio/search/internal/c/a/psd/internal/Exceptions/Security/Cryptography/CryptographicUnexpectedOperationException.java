package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Security.Cryptography;

import com.belvovio.search.internal.c.a.psd.internal.strings.Strings;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * The exception that is thrown when an operation was called in an unexpected order or in an unexpected state.
 */
@ExceptionMarker
public class CryptographicUnexpectedOperationException extends CryptographicException {
    /**
     * Initializes a new instance of the {@code CryptographicUnexpectedOperationException} class.
     */
    public CryptographicUnexpectedOperationException() {
        // Delegates to the parent's no-argument constructor, so the parent's default cryptographic
        // message applies.
        super();
    }

    /**
     * Initializes a new instance of the {@code CryptographicUnexpectedOperationException} class from the specified error
     * message.
     *
     * @param message A {@link String} that contains a description of the error (such as "Specified interface is invalid.").
     */
    public CryptographicUnexpectedOperationException(String message) {
        // The message passes to the parent unchanged.
        super(message);
    }

    /**
     * Initializes a new instance of the {@code CryptographicUnexpectedOperationException} class from the specified error
     * message and inner exception.
     *
     * @param message        A {@link String} that contains a description of the error (such as "Specified interface is invalid.").
     * @param innerException A {@link Throwable} that is the cause of this running exception. If this parameter is not a null
     *                       value (<b>Nothing</b> in Visual Basic), the current {@code CryptographicUnexpectedOperationException}
     *                       exception is raised in a <b>catch</b> block that handles the inner exception.
     */
    public CryptographicUnexpectedOperationException(String message, Throwable innerException) {
        super(message, innerException);
    }

    /**
     * Initializes a new instance of the {@code CryptographicUnexpectedOperationException} class from the specified format string
     * and the specified argument.
     *
     * @param format    A {@link String} object that contains the format string, or null.
     * @param insert    A {@link String} that contains the argument, or null.
     */
    public CryptographicUnexpectedOperationException(String format, String insert) {
        // Formats here and passes the result up as a plain message, so the parent's format
        // constructor is not used. With format "Key {0} missing" and insert "A" the message is
        // "Key A missing".
        super(Strings.format(format, new Object[]{insert}));
    }
}
