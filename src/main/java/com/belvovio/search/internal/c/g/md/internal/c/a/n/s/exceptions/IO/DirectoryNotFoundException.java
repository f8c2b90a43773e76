package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.IO;

/**
 * The exception that is thrown when part of a file or directory cannot be found.
 */
public class DirectoryNotFoundException extends IOException {

    /**
     * Only the no-argument constructor uses this text; the message constructors keep the caller's
     * text. This class derives from this package's IOException, not java.io.IOException.
     */
    private static final String DEFAULT_MESSAGE = "Attempted to access a path that is not on the disk.";

    /**
     * Initializes a new instance of the {@link DirectoryNotFoundException} class.
     */
    public DirectoryNotFoundException() {
        super(DEFAULT_MESSAGE);
    }

    /**
     * Initializes a new instance of the {@link DirectoryNotFoundException} class.
     *
     * @param message
     *            A message that describes the error.
     */
    public DirectoryNotFoundException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the {@link DirectoryNotFoundException} class.
     *
     * @param message
     *            A message that describes the error.
     * @param innerException
     *            The exception that is the cause of the current exception.
     */
    public DirectoryNotFoundException(String message, Throwable innerException) {
        super(message, innerException);
    }

}
