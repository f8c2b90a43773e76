/*
 * Builds an ImapFolderInfo filled with the MESSAGES, UNSEEN, UIDNEXT and UIDVALIDITY counters from
 * an IMAP STATUS reply. When extended is TRUE, a LIST for the folder first supplies its
 * attributes; otherwise, or when LIST matches nothing, a plain folder object named and pathed
 * after folderName is used. STATUS does not need the folder to be selected, so the session's
 * selection is left unchanged.
 */
package com.aspose.email;

import java.util.List;

/** IMAP STATUS: message, unread and UID counters of a folder. */
final class FolderInfoTask extends ImapOperation
{
	private final String folderName;
	private final Boolean extended;

	FolderInfoTask(ImapClient client, String folderName, Boolean extended)
	{
		super(client);
		this.folderName = folderName;
		this.extended = extended;
	}

	FolderInfoTask(IConnection connection, String folderName, Boolean extended)
	{
		super(connection);
		this.folderName = folderName;
		this.extended = extended;
	}

	@Override
	Object perform(ImapSession session)
	{
		ImapFolderInfo folder = null;
		// A null extended value counts as false.
		if (Boolean.TRUE.equals(extended))
		{
			// The empty reference makes the folder name be read from the root; if several LIST
			// lines match, the last one is used.
			for (List<Object> response : session.command("LIST \"\" " + ImapSession.quoteFolder(folderName)))
				if (response.size() >= 4 && "LIST".equalsIgnoreCase(ImapSession.text(response.get(0))))
					folder = ListFoldersTask.toFolderInfo(response);
		}
		if (folder == null)
		{
			folder = new ImapFolderInfo(folderName);
			folder.setPath(folderName);
		}
		for (List<Object> response : session.command("STATUS " + ImapSession.quoteFolder(folderName) + " (MESSAGES UNSEEN UIDNEXT UIDVALIDITY)"))
		{
			// Skips untagged responses that are not STATUS replies or that lack the parenthesised
			// attribute list at index 2.
			if (response.size() < 3 || !"STATUS".equalsIgnoreCase(ImapSession.text(response.get(0))) || !(response.get(2) instanceof List))
				continue;
			List<?> items = (List<?>) response.get(2);
			// Items come in key-value pairs; for example, (MESSAGES 12 UNSEEN 3) sets the message
			// count to 12 and the unread count to 3. A trailing key without a value, and keys not
			// listed here, are ignored.
			for (int i = 0; i + 1 < items.size(); i += 2)
			{
				String key = String.valueOf(items.get(i)).toUpperCase(java.util.Locale.ROOT);
				int value = (int) Long.parseLong(String.valueOf(items.get(i + 1)));
				if (key.equals("MESSAGES"))
					folder.setMessageCount(value);
				else if (key.equals("UNSEEN"))
					folder.setUnreadCount(value);
				else if (key.equals("UIDNEXT"))
					folder.setUidNext(value);
				else if (key.equals("UIDVALIDITY"))
					folder.setUidValidity(value);
			}
		}
		return folder;
	}
}
