/*
 * Binds the base settings to an ImapClient; it adds no behaviour of its own.
 */
package com.aspose.email;

/** The IMAP settings of an ImapClient. */
final class ImapOperationHelper extends SettingsBase
{
	ImapOperationHelper(ImapClient client)
	{
		super(client);
	}
}
