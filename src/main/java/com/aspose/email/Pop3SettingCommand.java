/*
 * Sends a setting's command with the integer value appended, as "command value", and returns the
 * server's reply text unchanged.
 */
package com.aspose.email;

/** Applies a POP3 setting: sends its command with the value. */
final class Pop3SettingCommand extends Pop3ClientSettings.Command
{
	private final Pop3Setting setting;
	/**
	 * Starts at 0; setValue must run before execute, or 0 is sent.
	 */
	private int value;

	Pop3SettingCommand(Pop3Setting setting)
	{
		super((Pop3Client) setting.getClient());
		this.setting = setting;
	}

	final void setValue(int value)
	{
		this.value = value;
	}

	@Override
	Object execute(IConnection connection)
	{
		return Pop3ClientSettings.command(connection, setting.getCommand() + " " + value);
	}
}
