/*
 * Base for client transfer settings; it only passes the client to SettingsBase.
 */
package com.aspose.email;

/** Settings of a client that transfers messages to a server. */
abstract class TransferSettings extends SettingsBase
{
	TransferSettings(EmailClient client)
	{
		super(client);
	}
}
