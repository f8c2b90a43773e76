/*
 * Adds no members; it only forwards the client and command to EmailClientSetting.
 */
package com.aspose.email;

/** A setting of a client applied with the named protocol command (the same as {@link EmailClientSetting}). */
class SettingsContext extends EmailClientSetting
{
	SettingsContext(EmailClient client, String command)
	{
		super(client, command);
	}
}
