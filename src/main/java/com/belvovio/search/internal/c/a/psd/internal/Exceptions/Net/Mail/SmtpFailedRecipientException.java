/*
 * Adds to SmtpException the recipient that the mail exchange rejected. Constructors that take a
 * code build the message from SmtpException.getMessage, optionally appending the server's reply
 * text.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net.Mail;

public class SmtpFailedRecipientException extends SmtpException {

    /**
     * Null whenever a constructor without a recipient argument was used.
     */
    private String failedRecipient;

    //--------------------constructors---------------------
    public SmtpFailedRecipientException() {
    }

    public SmtpFailedRecipientException(String message) {
        super(message);
    }


    public SmtpFailedRecipientException(int statusCode, String failedRecipient) {
        // The message is only the table text for statusCode; no server reply is included.
        super(statusCode);
        this.failedRecipient = failedRecipient;
    }

    public SmtpFailedRecipientException(String message, String failedRecipient, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception innerException) {
        super(message, innerException);
        this.failedRecipient = failedRecipient;
    }

    public SmtpFailedRecipientException(String message, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception innerException) {
        super(message, innerException);
    }

    public SmtpFailedRecipientException(int statusCode, String failedRecipient, String serverResponse) {
        // For example, code 550 with response "No such user" gives "Mailbox unavailable. The
        // server response was: No such user".
        super(statusCode, SmtpException.getMessage(statusCode) + " The server response was: " + serverResponse);
        this.failedRecipient = failedRecipient;
    }

    //---------------------methods------------------------------------
    public String getFailedRecipient() {
        return this.failedRecipient;
    }
}
