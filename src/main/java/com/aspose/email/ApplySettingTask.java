/*
 * An IMAP operation that sends one setting command with an integer value, or NOOP when built
 * without settings; build runs it through execute and returns the outcome.
 */
package com.aspose.email;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.OperationResult;

/** Applies an IMAP setting: sends its command with the value (NOOP when no setting is given). */
final class ApplySettingTask extends ImapOperation
{
	private final ImapSettings settings;
	/**
	 * Stays 0 when setValue is not called before build.
	 */
	private int value;

	ApplySettingTask(ImapClient client)
	{
		super(client);
		this.settings = null;
	}

	ApplySettingTask(ImapSettings settings)
	{
		super(settings.getImapClient());
		this.settings = settings;
	}

	void setValue(int value)
	{
		this.value = value;
	}

	OperationResult build()
	{
		return execute(null, null);
	}

	@Override
	Object perform(ImapSession session)
	{
		// The conditional covers the whole concatenation: with settings the line is the command, a
		// space and value.
		session.command(settings == null ? "NOOP" : settings.getCommand() + " " + value);
		return null;
	}
}
