/*
 * Exception for SMTP failures that carries a numeric reply status next to its message.
 * Constructors given only a code build the message from the static lookup. Constructors given only
 * a message or a cause record -1 as the status. The status can still be changed through its
 * setter, and subclasses reuse the lookup to build their own messages.
 */
package com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Net.Mail;

public class SmtpException extends com.belvovio.search.internal.external.libs.md.internal.common.port.dotnet.system.Exceptions.Exception {
     /**
      * Reply code such as 550, or -1 when no code was supplied.
      */
     private int statusCode;

     public SmtpException() {
          // The status becomes -1, and since -1 has no case in the lookup, the message is the
          // fallback text.
          this(-1);
     }

     public SmtpException(int statusCode) {
          // The message comes from getMessage, so new SmtpException(421) has status 421 and the
          // message "Service not available, closing transmission channel."
          this(statusCode, SmtpException.getMessage(statusCode));
     }

     public SmtpException(String message) {
          this(-1, message);
     }

     public SmtpException(int statusCode, String message) {
          super(message);

          this.statusCode = statusCode;
     }

     /**
      * The only constructor that takes a cause; it sets the status to -1 directly instead of
      * chaining through the other constructors.
      */
     public SmtpException(String message, RuntimeException inner) {
          super(message, inner);

          this.statusCode = -1;
     }

     public int getStatusCode() {
          return this.statusCode;
     }

     /**
      * Replaces only the status; a message already built from an earlier code stays as it was.
      */
     public void setStatusCode(int value) {
          this.statusCode = value;
     }

     /**
      * Matches the reply code exactly. Any code with no case, including -1, falls out of the
      * switch to the same text as 500. It is protected and static so subclasses can build messages
      * without an instance.
      */
     protected static String getMessage(int statusCode) {
          switch (statusCode) {
               case 211:
                    return "System status, or system help reply.";
               case 214:
                    return "Help message.";
               case 220:
                    return "Service ready.";
               case 221:
                    return "Service closing transmission channel.";
               case 250:
                    return "Completed.:";
               case 251:
                    return "User not local; will forward to specified path.";
               case 252:
                    return "Syntax error, command unrecognized.";
               case 354:
                    return "Start mail input; end with <CRLF>.<CRLF>.";
               case 421:
                    return "Service not available, closing transmission channel.";
               case 450:
                    return "Mailbox unavailable.";
               case 451:
                    return "Error in processing.";
               case 452:
                    return "Insufficient system storage.";
               case 454:
                    return "Client does not have permission to submit mail to this server.";
               case 500:
                    return "Syntax error, command unrecognized.";
               case 501:
                    return "Syntax error in parameters or arguments.";
               case 502:
                    return "Command not implemented.";
               case 503:
                    return "Bad sequence of commands.";
               case 504:
                    return "Command parameter not implemented.";
               case 530:
                    return "The SMTP server requires a secure connection or the client was not authenticated.";
               case 550:
                    return "Mailbox unavailable.";
               case 551:
                    return "User not local; please try a different path.";
               case 552:
                    return "Exceeded storage allocation.";
               case 553:
                    return "Mailbox name not allowed.";
               case 554:
                    return "Transaction failed.";
          }
          return "Syntax error, command unrecognized.";
     }
}
