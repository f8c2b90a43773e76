package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net.Mail;

/**
 * The exception that is thrown when email is sent using the SMTP client and the recipients in the To
 * field are not accepted by the server.
 */
public class SmtpFailedRecipientsException extends SmtpFailedRecipientException {
    /**
     * Every constructor except the array one sets this to a non-null array. The array constructor
     * stores exactly what it is given.
     */
    private SmtpFailedRecipientException[] innerExceptions;

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientsException} class.
     */
    public SmtpFailedRecipientsException() {
        // An empty array rather than null, so callers can iterate without a check.
        this.innerExceptions = new SmtpFailedRecipientException[0];
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientsException} class using
     * the specified message.
     *
     * @param message Plain text message describing the exception.
     */
    public SmtpFailedRecipientsException(String message) {
        super(message);

        this.innerExceptions = new SmtpFailedRecipientException[0];
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientsException} class using
     * the specified message and inner exception.
     *
     * @param message        Plain text message describing the exception.
     * @param innerException Inner exception.
     */
    public SmtpFailedRecipientsException(String message,
            com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception innerException) {
        super(message, innerException);

        // A single failed-recipient cause becomes a one-element list. Any other cause, including
        // null, gives an empty list.
        this.innerExceptions = (innerException instanceof SmtpFailedRecipientException)
                ? new SmtpFailedRecipientException[]{(SmtpFailedRecipientException) innerException}
                : new SmtpFailedRecipientException[0];
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientsException} class using
     * the specified message and array of inner exceptions.
     *
     * @param message         Plain text message describing the exception.
     * @param innerExceptions Array of inner exceptions.
     */
    public SmtpFailedRecipientsException(String message, SmtpFailedRecipientException[] innerExceptions) {
        super(message);

        // Stored by reference, not copied. Later changes to the caller's array show through
        // getInnerExceptions, and a null argument is returned as null.
        this.innerExceptions = innerExceptions;
    }

    /**
     * Gets the exceptions of the recipients that failed.
     *
     * @return Array of failed recipient exceptions.
     */
    public SmtpFailedRecipientException[] getInnerExceptions() {
        // Returns the stored array itself, not a copy.
        return this.innerExceptions;
    }
}
