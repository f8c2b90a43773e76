/*
 * A settings context whose client is an IMAP client, with a folder name to commit changes to;
 * getImapClient only casts the base client, so that client must be an ImapClient.
 */
package com.aspose.email;

/** A setting of an IMAP client, with the folder whose changes are committed when it changes. */
class ImapSettings extends SettingsContext
{
	private String commitTarget;

	ImapSettings(ImapClient client, String command)
	{
		super(client, command);
	}

	final ImapClient getImapClient()
	{
		return (ImapClient) getClient();
	}

	/** The folder whose changes are committed; null when none. */
	final String getCommitTarget()
	{
		return commitTarget;
	}

}
