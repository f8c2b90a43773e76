/*
 * Pairs the owning client with the protocol command name of one setting; both are fixed at
 * construction and only read afterwards.
 */
package com.aspose.email;

/** A setting of a mail client that is applied by sending the named protocol command with a value. */
class EmailClientSetting
{
	private final EmailClient client;
	private final String command;

	EmailClientSetting(EmailClient client, String command)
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
