/*
 * Narrows the SMTP exception to a single rejected recipient and keeps that recipient's address
 * next to the inherited status. The address is set only by constructors that take it; the other
 * constructors leave it null.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Net.Mail;

public class SmtpFailedRecipientException extends SmtpException {
     private String failedRecipient;

     /**
      * Chains implicitly to the parent's no-argument constructor, so the status is -1.
      */
     public SmtpFailedRecipientException() {
     }

     public SmtpFailedRecipientException(String message) {
          super(message);
     }

     /**
      * The message comes from the code lookup alone; the recipient is stored but does not appear
      * in the message.
      */
     public SmtpFailedRecipientException(int statusCode, String failedRecipient) {
          super(statusCode);

          this.failedRecipient = failedRecipient;
     }

     public SmtpFailedRecipientException(String message,
               com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Exception innerException) {
          super(message, innerException);
     }

     public SmtpFailedRecipientException(String message, String failedRecipient,
               com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Exception innerException) {
          super(message, innerException);

          this.failedRecipient = failedRecipient;
     }

     /**
      * Appends the server reply to the looked-up text, so 550 with reply "no such user" gives
      * "Mailbox unavailable. The server response was: no such user".
      */
     public SmtpFailedRecipientException(int statusCode, String failedRecipient, String serverResponse) {
          super(statusCode, SmtpException.getMessage(statusCode) + " The server response was: " + serverResponse);

          this.failedRecipient = failedRecipient;
     }

     public String getFailedRecipient() {
          return this.failedRecipient;
     }
}
