package com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Security;

import com.belvovio.search.internal.c.g.md.internal.c.a.n.i.core.StringUtils;
import com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.SystemException;

/**
 * The exception that is thrown when incorrect XML syntax occurs.
 */
public final class XmlSyntaxException extends SystemException {
    /**
     * Initializes a new instance of the
     * {@link XmlSyntaxException} class.
     */
    public XmlSyntaxException() {
    }

    /**
     * Initializes a new instance of the
     * {@link XmlSyntaxException} class.
     * 
     * @param lineNumber
     *            Line number on which to throw an exception.
     */
    public XmlSyntaxException(int lineNumber) {
        // Example: lineNumber 5 gives "Invalid syntax on line 5.".
        super(StringUtils.format("Invalid syntax on line {0}.", new Object[]{lineNumber}));
    }

    /**
     * Initializes a new instance of the
     * {@link XmlSyntaxException} class.
     * 
     * @param lineNumber
     *            Line number on which to throw an exception.
     * @param message
     *            The error message that explains the reason for the exception.
     */
    public XmlSyntaxException(int lineNumber, String message) {
        // The trailing period is always added, so a message that already ends in one shows two.
        // Example: (5, "unclosed tag") gives "Invalid syntax on line 5 - unclosed tag.".
        super(StringUtils.format("Invalid syntax on line {0} - {1}.", new Object[]{lineNumber, message}));
    }

    /**
     * Initializes a new instance of the
     * {@link XmlSyntaxException} class.
     * 
     * @param message
     *            The error message that explains the reason for the exception.
     */
    public XmlSyntaxException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the
     * {@link XmlSyntaxException} class.
     * 
     * @param message
     *            The error message that explains the reason for the
     *            exception.
     * @param inner
     *            The Exception that is the cause of the current
     *            exception, or a null a reference if no inner exception is
     *            specified.
     */
    public XmlSyntaxException(String message,
            com.belvovio.search.internal.c.g.md.internal.c.a.n.s.exceptions.Exception inner) {
        // inner must be this package's own Exception type, not any Throwable.
        super(message, inner);
    }
}
