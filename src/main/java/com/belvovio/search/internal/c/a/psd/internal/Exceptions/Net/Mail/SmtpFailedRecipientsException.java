/*
 * Groups several per-recipient failures under one exception and exposes them through
 * getInnerExceptions.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net.Mail;

public class SmtpFailedRecipientsException extends SmtpFailedRecipientException {
    /**
     * The first three constructors create a new array, which is empty unless a recipient failure
     * was passed in.
     */
    private SmtpFailedRecipientException[] innerExceptions;

    public SmtpFailedRecipientsException() {
        this.innerExceptions = new SmtpFailedRecipientException[0];
    }

    public SmtpFailedRecipientsException(String message) {
        super(message);
        this.innerExceptions = new SmtpFailedRecipientException[0];
    }

    public SmtpFailedRecipientsException(String message, com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception innerException) {
        super(message, innerException);
        // A cause that is itself a SmtpFailedRecipientException becomes the single element. Any
        // other cause yields an empty array, though it is still passed on to the superclass as the
        // cause.
        this.innerExceptions = innerException instanceof SmtpFailedRecipientException
                ? new SmtpFailedRecipientException[]{(SmtpFailedRecipientException) innerException}
                : new SmtpFailedRecipientException[0];
    }


    public SmtpFailedRecipientsException(String message, SmtpFailedRecipientException[] innerExceptions) {
        super(message);
        this.innerExceptions = innerExceptions;
    }


    public SmtpFailedRecipientException[] getInnerExceptions() {
        return this.innerExceptions;
    }
}
