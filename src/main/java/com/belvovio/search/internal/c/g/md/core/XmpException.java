package com.belvovio.search.internal.c.g.md.core;

/**
 * Represents an exception that indicates an invalid XMP structure.
 */
public final class XmpException extends BelvoVioMetadataException {

    /**
     * Initializes a new instance of the
     * {@link com.belvovio.search.internal.c.g.md.core.XmpException} class.
     */
    public XmpException() {
        // This default text is used when no more specific message is given.
        super("Invalid XMP structure");
    }

    /**
     * Initializes a new instance of the
     * {@link com.belvovio.search.internal.c.g.md.core.XmpException} class with
     * a specified error message.
     *
     * @param message
     *            The message that describes the error.
     */
    public XmpException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the
     * {@link com.belvovio.search.internal.c.g.md.core.XmpException} class with
     * a specified error message and a reference to the inner exception that is
     * the cause of this exception.
     *
     * @param message
     *            The error message that explains the reason for the exception.
     * @param innerException
     *            The exception that is the cause of the current exception.
     */
    public XmpException(String message, RuntimeException innerException) {
        // The cause must be a RuntimeException, so a checked exception has to be wrapped before it
        // can be passed here.
        super(message, innerException);
    }
}
