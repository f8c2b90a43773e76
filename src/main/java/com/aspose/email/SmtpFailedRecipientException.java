package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

/** Indicates SMTP recipient failure.*/
public class SmtpFailedRecipientException extends SmtpException
{
	private String failedRecipient;
	boolean fromServer;

	/** Creates new instance of the SmtpFailedRecipientException.*/
	public SmtpFailedRecipientException()
	{
		super();
	}

	public SmtpFailedRecipientException(int statusCode, String failedRecipient, String serverResponse)
	{
		super(statusCode, serverResponse, true);
		this.failedRecipient = failedRecipient;
	}

	public SmtpFailedRecipientException(String message, String failedRecipient, ah innerException)
	{
		super(message, innerException);
		this.failedRecipient = failedRecipient;
	}

	/** Recipient email address which SMTP reported as non-existing.*/
	public final String getFailedRecipient()
	{
		return failedRecipient;
	}
}
