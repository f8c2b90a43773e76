package com.aspose.email;

/** A setting of a client applied with the named protocol command. */
class SettingsContext
{
	private final EmailClient client;
	private final String command;

	SettingsContext(EmailClient client, String command)
	{
		this.client = client;
		this.command = command;
	}

	final EmailClient getClient()
	{
		return client;
	}

	final String getCommand()
	{
		return command;
	}
}
