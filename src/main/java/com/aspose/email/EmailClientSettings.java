/*
 * Abstract settings base for mailbox-reading clients; it only passes the owning client on to
 * SettingsBase.
 */
package com.aspose.email;

/** Settings of a client that reads a mailbox. */
abstract class EmailClientSettings extends SettingsBase
{
	EmailClientSettings(EmailClient client)
	{
		super(client);
	}
}
