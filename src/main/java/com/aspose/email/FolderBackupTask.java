/*
 * Copies IMAP folders into a PST. Each selectable folder gets a new subfolder directly under the
 * storage's root folder, and the folder's messages are fetched in numbered batches, parsed and
 * converted to MAPI messages before being added there. The storage is disposed at the end, even
 * after a failure, but only when closeStorage is set.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.util.List;

/** Backs IMAP folders up to a PST: each folder becomes a PST folder holding its messages (FETCH BODY.PEEK[]). */
final class FolderBackupTask extends ImapOperation
{
	private final ImapFolderInfoCollection folders;
	private final PersonalStorage storage;
	private final boolean closeStorage;
	private final BackupSettings settings;

	FolderBackupTask(ImapClient client, ImapFolderInfoCollection folders, PersonalStorage storage, boolean closeStorage, BackupSettings settings)
	{
		super(client);
		this.folders = folders;
		this.storage = storage;
		this.closeStorage = closeStorage;
		// A null settings argument is replaced with default BackupSettings, so settings is never
		// null inside perform.
		this.settings = settings != null ? settings : new BackupSettings();
	}

	FolderBackupTask(IConnection connection, ImapFolderInfoCollection folders, PersonalStorage storage, boolean closeStorage, BackupSettings settings)
	{
		super(connection);
		this.folders = folders;
		this.storage = storage;
		this.closeStorage = closeStorage;
		this.settings = settings != null ? settings : new BackupSettings();
	}

	@Override
	Object perform(ImapSession session)
	{
		try
		{
			for (ImapFolderInfo folder : folders)
			{
				if (!folder.isSelectable())
					continue;
				// The full path is preferred over the short name, because both the PST folder name
				// and the SELECT use this one string.
				String name = folder.getPath() != null ? folder.getPath() : folder.getName();
				FolderInfo target = storage.getFolderInfo().addSubFolder(name);
				// select returns the folder's message count, and that count bounds the
				// sequence-number ranges fetched below.
				int exists = session.select(name);
				// The batch size is at least 1, so a max-items setting of 0 or less still lets the
				// loop advance.
				int batch = Math.max(1, settings.getMaxItems());
				for (int first = 1; first <= exists; first += batch)
				{
					// For example, 250 messages with a batch of 100 gives the ranges 1:100,
					// 101:200 and 201:250.
					int last = Math.min(exists, first + batch - 1);
					for (List<Object> response : session.command("FETCH " + first + ":" + last + " (BODY.PEEK[])"))
					{
						Object body = ListMessagesTask.fetchItem(response, "BODY[]");
						// Responses without a byte-array body, such as other untagged data, are
						// skipped.
						if (body instanceof byte[])
							target.addMessage(MapiMessage.fromMailMessage(MailMessage.loadStream(new d((byte[]) body))));
					}
				}
			}
		}
		finally
		{
			if (closeStorage)
				storage.dispose();
		}
		return null;
	}
}
