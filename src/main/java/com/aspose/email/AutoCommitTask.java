/*
 * An IMAP operation that selects the commit target folder and then sends CLOSE or EXPUNGE.
 */
package com.aspose.email;

/** Commits the changes of a folder: selects it and removes the messages flagged deleted (EXPUNGE, or CLOSE when the folder is left). */
final class AutoCommitTask extends ImapOperation
{
	private final ImapSettings settings;
	private final boolean leaveFolder;

	AutoCommitTask(ImapSettings settings, boolean leaveFolder)
	{
		super(settings.getImapClient());
		this.settings = settings;
		this.leaveFolder = leaveFolder;
	}

	@Override
	Object perform(ImapSession session)
	{
		// Selecting comes first because both commands act on the selected mailbox; CLOSE also
		// leaves it.
		session.select(settings.getCommitTarget());
		session.command(leaveFolder ? "CLOSE" : "EXPUNGE");
		return null;
	}
}
