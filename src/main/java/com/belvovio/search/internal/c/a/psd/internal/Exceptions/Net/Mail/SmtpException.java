/*
 * Carries an SMTP reply code beside the message, with -1 marking exceptions created without a
 * code. Constructors chain to the (statusCode, message) form. When only a code is given, the
 * message comes from the static getMessage table, which subclasses also reuse.
 */
package com.belvovio.search.internal.c.a.psd.internal.Exceptions.Net.Mail;

public class SmtpException extends com.belvovio.search.internal.c.a.psd.internal.Exceptions.Exception {

    /**
     * Holds -1 when no code was supplied; setStatusCode can change it after construction without
     * touching the message.
     */
    private int statusCode;

    //---------------constructors------------------
    public SmtpException() {
        // Chains through the int constructor with -1, so the message is the fallback text used for
        // any unlisted code.
        this(-1);
    }

    public SmtpException(int statusCode) {
        // getMessage has to be static because it runs inside the this(...) call, before the object
        // exists; for example, 550 yields "Mailbox unavailable."
        this(statusCode, getMessage(statusCode));
    }

    public SmtpException(String message) {
        this(-1, message);
    }

    public SmtpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * A constructor can call only one of this(...) or super(...), and this one must pass the cause
     * to super, so it sets statusCode to -1 directly.
     */
    public SmtpException(String message, RuntimeException innerException) {
        super(message, innerException);
        this.statusCode = -1;
    }

    //------------methods--------------------------
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int value) {
        statusCode = value;
    }

    /**
     * Maps a reply code to fixed English text through a switch. Any code not listed, including -1,
     * falls through to the same text returned for 500. Codes 450 and 550 return identical text.
     */
    static protected String getMessage(int statusCode) {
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
