package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Security;

import com.belvovio.search.internal.c.a.psd.internal.Exceptions.SystemException;
import com.belvovio.search.internal.c.a.psd.internal.strings.Strings;
import com.belvovio.search.internal.c.a.psd.annotations.ExceptionMarker;

/**
 * The exception that is thrown when an XML validity check for a document fails. The class cannot be inherited.
 */
@ExceptionMarker
public final class XmlSyntaxException extends SystemException {
    /**
     * Initializes a new instance of the {@link XmlSyntaxException} class.
     */
    public XmlSyntaxException() {
        // Empty constructor.
    }

    /**
     * Initializes a new instance of the {@link XmlSyntaxException} class.
     *
     * @param lineNumber A 32-bit signed integer that is the line number on which the invalid construct occurred.
     */
    public XmlSyntaxException(int lineNumber) {
        // The line number fills the {0} slot of the pattern; no caller text appears in this
        // message.
        super(Strings.format("Invalid syntax on line {0}.", new Object[]{lineNumber}));
    }

    /**
     * Initializes a new instance of the {@link XmlSyntaxException} class.
     *
     * @param lineNumber A 32-bit signed integer that is the line number on which the invalid construct occurred.
     * @param message    A {@link String} that contains a human-readable message that identifies the invalid construct.
     */
    public XmlSyntaxException(int lineNumber, String message) {
        // Line number and caller text fill {0} and {1}, and the pattern adds the closing period.
        // With line 3 and message "bad tag" the result is "Invalid syntax on line 3 - bad tag."
        super(Strings.format("Invalid syntax on line {0} - {1}.", new Object[]{lineNumber, message}));
    }

    /**
     * Initializes a new instance of the {@link XmlSyntaxException} class.
     *
     * @param message A {@link String} that describes the error.
     */
    public XmlSyntaxException(String message) {
        // Uses the message as given, without the line-number wording the int constructors add.
        super(message);
    }

    /**
     * Initializes a new instance of the {@link XmlSyntaxException} class.
     *
     * @param message A {@link String} that describes the error.
     * @param inner   The exception instance that is the cause of the current exception. If <b>innerException</b> is
     *                not a null reference, the current exception is raised in a <b>catch</b> block that handles the inner
     *                exception.
     */
    public XmlSyntaxException(String message, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception inner) {
        super(message, inner);
    }
}
