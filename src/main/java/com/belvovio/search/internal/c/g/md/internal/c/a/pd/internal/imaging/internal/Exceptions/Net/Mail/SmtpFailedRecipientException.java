package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net.Mail;

/**
 * The exception that is thrown when the email cannot be delivered to the specified recipient.
 */
public class SmtpFailedRecipientException extends SmtpException {
    /**
     * Null unless a constructor that takes a recipient id is used.
     */
    private String failedRecipient;

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientException} class.
     */
    public SmtpFailedRecipientException() {
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientException} class using
     * the specified message.
     *
     * @param message Plain text message describing the exception.
     */
    public SmtpFailedRecipientException(String message) {
        // No recipient is recorded here, so getFailedRecipient returns null.
        super(message);
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientException} class using
     * the specified status code and failed recipient.
     *
     * @param statusCode        Status code of the error.
     * @param failedRecipientId Identity of failed recipient.
     */
    public SmtpFailedRecipientException(int statusCode, String failedRecipientId) {
        // The message is built from the code by SmtpException. For example, 550 gives "Mailbox
        // unavailable."
        super(statusCode);

        this.failedRecipient = failedRecipientId;
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientException} class using
     * the specified message and inner exception.
     *
     * @param message        Plain text message describing the exception.
     * @param innerException Inner exception.
     */
    public SmtpFailedRecipientException(String message,
            com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception innerException) {
        super(message, innerException);
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientException} class using
     * the specified message, failed recipient, and inner exception.
     *
     * @param message           Plain text message describing the exception.
     * @param failedRecipientId Identity of failed recipient.
     * @param innerException    Inner exception.
     */
    public SmtpFailedRecipientException(String message, String failedRecipientId,
            com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception innerException)
    {
        super(message, innerException);

        this.failedRecipient = failedRecipientId;
    }

    /**
     * Initializes a new instance of the {@link SmtpFailedRecipientException} class using
     * the specified status code, failed recipient, and server response.
     *
     * @param statusCode        Status code of the error.
     * @param failedRecipientId Identity of failed recipient.
     * @param serverResponse    Server response used in message.
     */
    public SmtpFailedRecipientException(int statusCode, String failedRecipientId, String serverResponse) {
        // Appends the server's own text to the standard text for the code. For example, code 553
        // with reply "bad" gives "Mailbox name not allowed. The server response was: bad".
        super(statusCode, getMessage(statusCode) + " The server response was: " + serverResponse);

        this.failedRecipient = failedRecipientId;
    }

    /**
     * Gets the email address that is the cause of the failed message delivery.
     *
     * @return String value containing the email address that is the cause of the failed message delivery.
     */
    public String getFailedRecipient() {
        // May be null, depending on which constructor was used.
        return this.failedRecipient;
    }
}
