/*
 * Passes the client and command name unchanged to EmailClientSetting and adds nothing.
 */
package com.aspose.email;

/** A setting of an SMTP client, applied with the named SMTP command (the same as {@link EmailClientSetting}). */
class ClientSettings extends EmailClientSetting
{
	ClientSettings(SmtpClient client, String command)
	{
		super(client, command);
	}
}
