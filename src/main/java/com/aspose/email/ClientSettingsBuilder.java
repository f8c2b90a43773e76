/*
 * Holds one setting and an integer value, then starts the setting's command through the client's
 * transfer settings.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;

/** Builds the operation that applies an SMTP client setting with a value. */
class ClientSettingsBuilder
{
	private final ClientSettings settings;
	/**
	 * Stays 0 when setClientSetting is never called, so build then sends 0.
	 */
	private int value;

	ClientSettingsBuilder(ClientSettings settings)
	{
		this.settings = settings;
	}

	final void setClientSetting(int value)
	{
		this.value = value;
	}

	/** Sends the setting's command with its value; the result is finished with {@link SmtpClient#sendMessage(q)}. */
	final q build()
	{
		SmtpTransferSettings agent = (SmtpTransferSettings) settings.getClient().getSettings();
		// The line is the command, a space and the value, for example "CMD 5", and the cast
		// requires the client's settings to be SmtpTransferSettings.
		return agent.beginCommand(settings.getCommand() + " " + value, null, null);
	}
}
