package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.IO;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * The exception that is thrown when an I/O error occurs.
 */
public class IOException extends SystemException {

    /**
     * Initializes a new instance of the {@link IOException} class.
     */
    public IOException() {
        // This is the package's own IOException, derived from SystemException rather than
        // java.io.IOException; DirectoryNotFoundException and FileNotFoundException in this
        // package extend it. Only the no-argument constructor uses this text.
        super("I/O error occurred.");
    }

    /**
     * Initializes a new instance of the {@link IOException} class.
     * 
     * @param message
     *            The error message that explains the reason for the exception.
     */
    public IOException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link IOException} class.
     * 
     * @param message
     *            The error message that explains the reason for the
     *            exception.
     * @param innerException
     *            The exception that is the cause of the current exception,
     *            or null if no inner exception is specified.
     */
    public IOException(String message, Throwable innerException) {
        super(message, innerException);
    }

}
