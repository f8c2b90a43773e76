/*
 * Groups several per-recipient failures under one exception that is itself a failed-recipient
 * exception. Every constructor except the array one starts with an empty list, so
 * getInnerExceptions returns an empty array, not null, in those cases.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Net.Mail;

public class SmtpFailedRecipientsException extends SmtpFailedRecipientException {
     private SmtpFailedRecipientException[] innerExceptions;

     public SmtpFailedRecipientsException() {
          this.innerExceptions = new SmtpFailedRecipientException[0];
     }

     public SmtpFailedRecipientsException(String message) {
          super(message);

          this.innerExceptions = new SmtpFailedRecipientException[0];
     }

     public SmtpFailedRecipientsException(String message,
               com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Exception innerException) {
          super(message, innerException);

          // Uses the cause as the only entry when it is itself a per-recipient failure; any other
          // cause, or null, gives an empty list.
          this.innerExceptions = (innerException instanceof SmtpFailedRecipientException) ? new SmtpFailedRecipientException[]{(SmtpFailedRecipientException) innerException} : new SmtpFailedRecipientException[0];
     }

     public SmtpFailedRecipientsException(String message, SmtpFailedRecipientException[] innerExceptions) {
          super(message);

          // Keeps the caller's array as passed, without copying it, so later changes to it show
          // through the getter, and a null argument is returned as null.
          this.innerExceptions = innerExceptions;
     }

     public SmtpFailedRecipientException[] getInnerExceptions() {
          return this.innerExceptions;
     }
}
