package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions;

/**
 * The exception that is thrown when a security error is detected.
 */
@SuppressWarnings("serial")
public class SecurityException extends SystemException {
    /**
     * Only message constructors exist, so no cause can be given at construction.
     */
    public SecurityException() {
        super("Security error.");
    }

    public SecurityException(String message) {
        super(message);
    }
}
