/*
 * Carries a folder name with arrays of new and deleted message infos for a monitoring event.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.o;

public class ImapMonitoringEventArgs extends o
{
	private final String folderName;

	private final Throwable error;

	/**
	 * Never null: a null argument is replaced by a zero-length array. The stored array is returned
	 * without copying.
	 */
	public final ImapMessageInfo[] getNewMessages()
	{
		return newMessages;
	}

	private final ImapMessageInfo[] newMessages;

	public final ImapMessageInfo[] getDeletedMessages()
	{
		return deletedMessages;
	}

	private final ImapMessageInfo[] deletedMessages;

	public ImapMonitoringEventArgs(String folderName, ImapMessageInfo[] newMessages, ImapMessageInfo[] deletedMessages)
	{
		super();

		this.folderName = folderName;
		// This constructor takes no error parameter, so error is always null for events made
		// through it.
		this.error = null;

		// Use an empty array when none is given
		if (newMessages == null)
		{
			newMessages = new ImapMessageInfo[0];
		}

		this.newMessages = newMessages;

		// Use an empty array when none is given
		if (deletedMessages == null)
		{
			deletedMessages = new ImapMessageInfo[0];
		}

		this.deletedMessages = deletedMessages;

	}
}
