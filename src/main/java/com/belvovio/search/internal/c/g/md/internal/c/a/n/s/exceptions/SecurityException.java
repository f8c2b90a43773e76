package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions;

/**
 * The exception that is thrown when a security error is detected.
 */
public class SecurityException extends SystemException {
    /**
     * Initializes a new instance of the System.SecurityException class with
     * default properties.
     */
    public SecurityException() {
        // There is no cause-taking constructor, so the cause stays null unless initCause is
        // called.
        super("Security error.");
    }

    /**
     * Initializes a new instance of the System.SecurityException class with
     * specified properties.
     * @param message A string that describes the error.
     */
    public SecurityException(String message) {
        super(message);
    }
}
