package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Net.Mail;

/**
 * The exception that is thrown when the SMTP client is not able to complete a send operation.
 */
public class SmtpException
        extends com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    /**
     * -1 means no SMTP reply code is known. Every constructor without a code stores -1.
     */
    private int statusCode;

    /**
     * Initializes a new instance of the {@link SmtpException} class.
     */
    public SmtpException() {
        // Chains to the code-only constructor. The message therefore comes from getMessage(-1),
        // the fallback text.
        this(-1);
    }

    /**
     * Initializes a new instance of the {@link SmtpException} class.
     *
     * @param statusCode Error code of the exception.
     */
    public SmtpException(int statusCode) {
        // The message is derived from the code. For example, 421 gives "Service not available,
        // closing transmission channel."
        this(statusCode, getMessage(statusCode));
    }

    /**
     * Initializes a new instance of the {@link SmtpException} class.
     *
     * @param message Plain text message describing the exception.
     */
    public SmtpException(String message) {
        // An explicit message with no server code, so the status is -1.
        this(-1, message);
    }

    /**
     * Initializes a new instance of the {@link SmtpException} class.
     *
     * @param statusCode Error code of the exception.
     * @param message    Plain text message describing the exception.
     */
    public SmtpException(int statusCode, String message) {
        super(message);

        this.statusCode = statusCode;
    }

    /**
     * Initializes a new instance of the {@link SmtpException} class.
     *
     * @param message        Plain text message describing the exception.
     * @param innerException Inner exception.
     */
    public SmtpException(String message, RuntimeException innerException) {
        super(message, innerException);

        // Set by hand because this path does not chain through the code-taking constructor.
        this.statusCode = -1;
    }

    /**
     * Gets the status code returned by the SMTP server when sending the mail fails.
     *
     * @return The status code returned by the SMTP server.
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Sets the status code returned by the SMTP server when sending the mail fails.
     *
     * @param value The status code returned by the SMTP server.
     */
    public void setStatusCode(int value) {
        // Changes only the stored code. The message chosen at construction stays as it was.
        this.statusCode = value;
    }

    /**
     * Maps an SMTP status code to its description.
     *
     * @param statusCode SMTP status code.
     * @return Description of the status code.
     */
    protected static String getMessage(int statusCode) {
        // Codes are three-digit SMTP reply numbers. Any code not listed, including -1, falls
        // through to the text returned at the end.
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

        // Shared fallback for every unlisted code.
        return "Syntax error, command unrecognized.";
    }
}
