/*
 * Lists folders with IMAP LIST, or LSUB when only subscribed folders are wanted, and turns each
 * reply into an ImapFolderInfo. perform builds the command from the reference and the depth, skips
 * untagged lines that are not this command's replies, and stops once maxItems folders are
 * collected. toFolderInfo maps the reply's flag list onto the folder's boolean properties.
 */
package com.aspose.email;

import java.util.List;

/** IMAP LIST (LSUB for subscribed folders only): the folders under a reference name. */
final class ListFoldersTask extends ImapOperation
{
	private final String parent;
	private final String refName;
	private final boolean subscribedOnly;
	private final int maxItems;
	private final int depth;

	ListFoldersTask(ImapClient client, String parent, String refName, boolean subscribedOnly, int maxItems, int depth)
	{
		super(client);
		this.parent = parent;
		this.refName = refName;
		this.subscribedOnly = subscribedOnly;
		this.maxItems = maxItems;
		this.depth = depth;
	}

	ListFoldersTask(IConnection connection, String parent, String refName, boolean subscribedOnly, int maxItems, int depth)
	{
		super(connection);
		this.parent = parent;
		this.refName = refName;
		this.subscribedOnly = subscribedOnly;
		this.maxItems = maxItems;
		this.depth = depth;
	}

	@Override
	Object perform(ImapSession session)
	{
		// refName takes precedence over parent; with neither, the empty reference lists from the
		// root.
		String reference = refName != null ? refName : parent != null ? parent : "";
		String command = subscribedOnly ? "LSUB" : "LIST";
		// depth 1 lists one level (%), any other value every level below the reference (*)
		String pattern = depth == 1 ? "%" : "*";
		ImapFolderInfoCollection folders = new ImapFolderInfoCollection();
		for (List<Object> response : session.command(command + " " + ImapSession.quoteFolder(reference) + " " + ImapSession.quoteFolder(pattern)))
		{
			// A reply like ["LIST", ["\HasChildren"], "/", "INBOX"] has at least four items and
			// starts with the command's name; other untagged lines are skipped.
			if (response.size() < 4 || !command.equalsIgnoreCase(ImapSession.text(response.get(0))))
				continue;
			// A maxItems of zero or less means no limit; the check comes before the add, so at
			// most maxItems folders are returned.
			if (maxItems > 0 && folders.size() >= maxItems)
				break;
			folders.add(toFolderInfo(response));
		}
		return folders;
	}

	/** An ImapFolderInfo from a LIST reply: flags, hierarchy delimiter and name. */
	static ImapFolderInfo toFolderInfo(List<Object> response)
	{
		// The fourth item is the name in modified UTF-7; an atom NIL would give null here.
		String name = ImapSession.decodeFolderName(ImapSession.text(response.get(3)));
		ImapFolderInfo folder = new ImapFolderInfo(name);
		folder.setPath(name);
		boolean noSelect = false;
		if (response.get(1) instanceof List)
		{
			for (Object item : (List<?>) response.get(1))
			{
				// Flags are compared in lower case with the root locale, so "\HasChildren" and
				// "\HASCHILDREN" match alike.
				String flag = String.valueOf(item).toLowerCase(java.util.Locale.ROOT);
				// \NonExistent is treated the same as \Noselect: the folder cannot be selected.
				if (flag.equals("\\noselect") || flag.equals("\\nonexistent"))
					noSelect = true;
				else if (flag.equals("\\haschildren"))
					folder.setHasChildren(true);
				else if (flag.equals("\\noinferiors"))
					folder.setNoInferiors(true);
				else if (flag.equals("\\marked"))
					folder.setMarked(true);
				else if (flag.equals("\\unmarked"))
					folder.setUnmarked(true);
				else if (flag.equals("\\subscribed"))
					folder.setSubscribed(true);
			}
		}
		folder.setNoSelect(noSelect);
		folder.setSelectable(!noSelect);
		return folder;
	}
}
