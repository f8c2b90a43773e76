package com.aspose.email;

/** A setting of an SMTP client, applied with the named SMTP command. */
class ClientSettings
{
	private final SmtpClient client;
	private final String command;

	ClientSettings(SmtpClient client, String command)
	{
		this.client = client;
		this.command = command;
	}

	final SmtpClient getClient()
	{
		return client;
	}

	final String getCommand()
	{
		return command;
	}
}
