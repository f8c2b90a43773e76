/*
 * Lists a folder's messages in two commands on one session: select gives the message count, then
 * one FETCH of a sequence range brings each message's UID, size, flags and header block. Each
 * FETCH reply is read through fetchItem, which looks data items up by name in the reply's list.
 * toFlags turns the flag names into an ImapMessageFlags value, and readHeaders unfolds the raw
 * header bytes into the info's header collection, with the subject and message id copied into
 * their own fields.
 */
package com.aspose.email;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** IMAP SELECT and FETCH of UID, size, flags and headers: the messages of a folder (INBOX when none). */
final class ListMessagesTask extends ImapOperation
{
	/** Messages on one page when only one page is asked for. */
	private static final int PAGE_SIZE = 100;

	private final String folder;
	private final long first;
	private final boolean onePage;
	private final Iterable<String> headerNames;
	private final boolean peek;

	ListMessagesTask(ImapClient client, String folder, long first, boolean onePage, Iterable<String> headerNames, boolean peek)
	{
		super(client);
		this.folder = folder;
		this.first = first;
		this.onePage = onePage;
		this.headerNames = headerNames;
		this.peek = peek;
	}

	ListMessagesTask(IConnection connection, String folder, long first, boolean onePage, Iterable<String> headerNames, boolean peek)
	{
		super(connection);
		this.folder = folder;
		this.first = first;
		this.onePage = onePage;
		this.headerNames = headerNames;
		this.peek = peek;
	}

	@Override
	Object perform(ImapSession session)
	{
		int exists = session.select(folder);
		ImapMessageInfoCollection messages = new ImapMessageInfoCollection();
		// Sequence numbers start at 1, so a first of zero or less starts at the beginning.
		long start = first > 0 ? first : 1;
		// An empty folder, or a start past the end, returns an empty collection without sending
		// FETCH.
		if (exists < start)
			return messages;
		// With start 201 and 250 messages, one page ends at min(250, 300) = 250; without onePage
		// the range always runs to the last message.
		long end = onePage ? Math.min(exists, start + PAGE_SIZE - 1) : exists;
		String section = "HEADER";
		if (headerNames != null)
		{
			// The names are joined with spaces: ["Subject", "From"] gives HEADER.FIELDS (Subject
			// From); an empty list keeps the whole HEADER.
			StringBuilder names = new StringBuilder();
			for (String name : headerNames)
				names.append(names.length() == 0 ? "" : " ").append(name);
			if (names.length() > 0)
				section = "HEADER.FIELDS (" + names + ")";
		}
		// BODY.PEEK fetches the headers without the server setting \Seen, as RFC 3501 defines it;
		// BODY[...] may set it.
		String body = (peek ? "BODY.PEEK[" : "BODY[") + section + "]";
		// For example: FETCH 1:100 (UID RFC822.SIZE FLAGS BODY.PEEK[HEADER]).
		for (List<Object> response : session.command("FETCH " + start + ":" + end + " (UID RFC822.SIZE FLAGS " + body + ")"))
		{
			// A FETCH reply parses as ["5", "FETCH", [name, value, ...]]; the first item is the
			// sequence number.
			if (response.size() < 3 || !"FETCH".equalsIgnoreCase(ImapSession.text(response.get(1))))
				continue;
			String uid = ImapSession.text(fetchItem(response, "UID"));
			if (uid == null)
				continue; // an unsolicited flag update, not a reply to this FETCH
			ImapMessageInfo info = new ImapMessageInfo(Integer.parseInt(ImapSession.text(response.get(0))));
			info.uniqueId = uid;
			String size = ImapSession.text(fetchItem(response, "RFC822.SIZE"));
			if (size != null)
			{
				info.setSize(Long.parseLong(size));
				info.setSize2(Long.parseLong(size));
			}
			Object flags = fetchItem(response, "FLAGS");
			if (flags instanceof List)
				info.setFlags(toFlags((List<?>) flags));
			// The server answers a PEEK with a BODY[...] item, so the lookup always uses the
			// BODY[...] name, whichever form was sent.
			Object headers = fetchItem(response, "BODY[" + section + "]");
			if (headers instanceof byte[])
				readHeaders(info, (byte[]) headers);
			messages.add(info);
		}
		return messages;
	}

	/** The value of a FETCH data item (UID, FLAGS, BODY[...]) in a FETCH reply, or null. */
	static Object fetchItem(List<Object> response, String name)
	{
		if (response.size() < 3 || !(response.get(2) instanceof List))
			return null;
		List<?> items = (List<?>) response.get(2);
		// The items are name and value pairs, so names sit at even positions; a trailing name
		// without a value is ignored.
		for (int i = 0; i + 1 < items.size(); i += 2)
			if (name.equalsIgnoreCase(String.valueOf(items.get(i))))
				return items.get(i + 1);
		return null;
	}

	private static ImapMessageFlags toFlags(List<?> names)
	{
		ImapMessageFlags flags = ImapMessageFlags.getNone();
		for (Object item : names)
		{
			String name = String.valueOf(item);
			ImapMessageFlags flag;
			// System flags are matched without regard to case; any other name is passed to
			// forName, so keywords are kept.
			switch (name.toLowerCase(java.util.Locale.ROOT))
			{
				case "\\seen": flag = ImapMessageFlags.getSeen(); break;
				case "\\answered": flag = ImapMessageFlags.getAnswered(); break;
				case "\\flagged": flag = ImapMessageFlags.getFlagged(); break;
				case "\\deleted": flag = ImapMessageFlags.getDeleted(); break;
				case "\\draft": flag = ImapMessageFlags.getDraft(); break;
				case "\\recent": flag = ImapMessageFlags.getRecent(); break;
				default: flag = ImapMessageFlags.forName(name); break;
			}
			flags = ImapMessageFlags.union(flags, flag);
		}
		return flags;
	}

	/** Unfolds the header lines into the info's headers; subject and message id are kept apart too. */
	private static void readHeaders(ImapMessageInfo info, byte[] data)
	{
		String[] lines = new String(data, StandardCharsets.UTF_8).split("\r?\n");
		String name = null;
		StringBuilder value = new StringBuilder();
		// The loop runs one step past the end with an empty line, so the last header is stored
		// too.
		for (int i = 0; i <= lines.length; i++)
		{
			String line = i < lines.length ? lines[i] : "";
			// A line starting with a space or tab continues the previous header: "Subject: Hello"
			// then " world" gives "Hello world".
			if (!line.isEmpty() && (line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null)
			{
				value.append(' ').append(line.trim());
				continue;
			}
			if (name != null)
				addHeader(info, name, value.toString());
			name = null;
			int colon = line.indexOf(':');
			// A line with no name before a colon ends the current header and is itself dropped.
			if (colon > 0)
			{
				name = line.substring(0, colon).trim();
				value.setLength(0);
				value.append(line.substring(colon + 1).trim());
			}
		}
	}

	private static void addHeader(ImapMessageInfo info, String name, String value)
	{
		info.getHeaders2().set_Item(name, value);
		if (name.equalsIgnoreCase("Subject"))
		{
			info.setSubject(value);
			// The subject is stored in both of its fields.
			info.setSubject3(value);
		}
		else if (name.equalsIgnoreCase("Message-ID"))
			info.setMessageId(value);
	}
}
