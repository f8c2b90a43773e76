/*
 * Groups the folders that fill special roles in a mailbox into one object: all messages, archive,
 * drafts, flagged, junk, sent, trash, important and inbox. All nine references come in through the
 * constructor, and only the important and inbox folders have public getters.
 */
package com.aspose.email;

public class ImapMailboxInfo
{
	private ImapFolderInfo allMessages;
	private ImapFolderInfo archivedMessages;
	private ImapFolderInfo draftMessages;
	private ImapFolderInfo flaggedMessages;
	private ImapFolderInfo junkMessages;
	private ImapFolderInfo sentMessages;
	private ImapFolderInfo trash;
	private ImapFolderInfo important;
	private ImapFolderInfo inbox;

	/**
	 * Each argument is stored as given, with no null checks, so a role passed as null stays null.
	 */
	ImapMailboxInfo(ImapFolderInfo allMessages, ImapFolderInfo archivedMessages, ImapFolderInfo draftMessages, ImapFolderInfo flaggedMessages, ImapFolderInfo junkMessages, ImapFolderInfo sentMessages, ImapFolderInfo trash, ImapFolderInfo important, ImapFolderInfo inbox)
	{
		setAllMessages(allMessages);
		setArchivedMessages(archivedMessages);
		setDraftMessages(draftMessages);
		setFlaggedMessages(flaggedMessages);
		setJunkMessages(junkMessages);
		setSentMessages(sentMessages);
		this.setTrash(trash);
		// The important folder is assigned directly because, unlike the other eight, it has no
		// setter.
		this.important = important;
		this.setInbox(inbox);
	}

	final void setAllMessages(ImapFolderInfo value)
	{
		allMessages = value;
	}

	final void setArchivedMessages(ImapFolderInfo value)
	{
		archivedMessages = value;
	}

	final void setDraftMessages(ImapFolderInfo value)
	{
		draftMessages = value;
	}

	final void setFlaggedMessages(ImapFolderInfo value)
	{
		flaggedMessages = value;
	}

	final void setJunkMessages(ImapFolderInfo value)
	{
		junkMessages = value;
	}

	final void setSentMessages(ImapFolderInfo value)
	{
		sentMessages = value;
	}

	final void setTrash(ImapFolderInfo value)
	{
		trash = value;
	}

	public final ImapFolderInfo getImportant()
	{
		return important;
	}

	public final ImapFolderInfo getInbox()
	{
		return inbox;
	}

	final void setInbox(ImapFolderInfo value)
	{
		inbox = value;
	}
}
