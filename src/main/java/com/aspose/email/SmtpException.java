package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.T;

/** Occurs during sending data to SMTP server fails.*/
public class SmtpException extends AsposeException {

    private int statusCode = -1;

    static String describeStatus(int statusCode)
    {
        switch (statusCode)
        {
            case 211:
                return "System status, or system help reply."; //211
            case 214:
                return "Help message."; //214
            case 220:
                return "Service ready."; //220
            case 221:
                return "Service closing transmission channel."; //221
            case 251:
                return "User not local; will forward to specified path."; //251
            case 250:
                return "Completed."; //250
            case 451:
                return "Error in processing."; //451
            case 550:
                return "Mailbox unavailable."; //550
            case 551:
                return "User not local; please try a different path."; //551
            case 452:
                return "Insufficient system storage."; //452
            case 552:
                return "Exceeded storage allocation."; //552
            case 450:
                return "Mailbox unavailable."; //450
            case 553:
                return "Mailbox name not allowed."; //553
            case 554:
                return "Transaction failed."; //554
            case 501:
                return "Syntax error in parameters or arguments."; //501
            case 502:
                return "Command not implemented."; //502
            case 503:
                return "Bad sequence of commands."; //503
            case 530:
                return "The SMTP server requires a secure connection or the client was not authenticated.";
            case 454:
                return "Client does not have permission to submit mail to this server."; //454
            case 421:
                return "Service not available, closing transmission channel."; //421
            case 354:
                return "";
            case 504:
                return "Unrecognized authentication type."; //504
        }
        return "Syntax error, command unrecognized."; //500
    }

    /**
     * Initializes a new instance of the SmtpException class with the specified status.
     *
     * @param statusCode The SMTP status code.
     */
    public SmtpException(int statusCode) {
        super(describeStatus(statusCode));
        this.statusCode = statusCode;
    }

    /**
     * Initializes a new instance of the SmtpException class with the specified status
     * and message string.
     *
     * @param statusCode The SMTP status code.
     * @param message    A String that describes the exception:
     */
    public SmtpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * Initializes a new instance of the SmtpException class.
     */
    public SmtpException() {
        this(-1);
    }

    /**
     * Initializes a new instance of the SmtpException class with a specified error
     * message.
     *
     * @param message A String that describes the exception.
     */
    public SmtpException(String message) {
        super(message);
    }

    /**
     * Initializes a new instance of the SmtpException class with a specified error
     * message and a reference to the inner exception that is the cause of this exception.
     *
     * @param message        A String that describes the exception.
     * @param innerException The exception that is the cause of the current exception.
     */
    public SmtpException(String message, Throwable innerException) {
        super(message, innerException);
    }

    SmtpException(int statusCode, String message, boolean dummy) {
        super(buildMessage(statusCode, message));
        this.statusCode = statusCode;
    }

	static String buildMessage(int statusCode, String message)
	{
		return T.a(new String[] { describeStatus(statusCode), " ", T.a("The server response: {0}", new Object[] {message})
		});
	}

	SmtpException(String message, String response)
	{
		super(T.a(new String[] { message, " ", T.a("The server response: {0}", new Object[] {response
		})
		}));
	}

	/** Status code returned by the SMTP server, or -1 when not set.*/
	public final int getStatusCode()
	{
		return statusCode;
	}
}
