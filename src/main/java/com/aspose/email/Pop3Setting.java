/*
 * Pairs a POP3 client with the command text that applies this setting; both are kept by
 * EmailClientSetting.
 */
package com.aspose.email;

/** A setting of a POP3 client, applied with a POP3 command. */
class Pop3Setting extends EmailClientSetting
{
	Pop3Setting(Pop3Client client, String command)
	{
		super(client, command);
	}
}
