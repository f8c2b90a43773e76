/*
 * An IMAP operation that appends one message to a mailbox. perform finds the target folder, either
 * the stored name or the name found by position in a LIST reply. It then reads the whole message
 * stream into bytes, turns bare LF line ends into CRLF and sends them with APPEND, adding the
 * \Seen flag when asked. It returns the folder name it used.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** IMAP APPEND: uploads a message (EML bytes from a stream) to a folder given by name or by its place in the folder list. */
final class AppendMessageTask extends ImapOperation
{
	private final e message;
	private final boolean seen;
	private final String folder;
	/**
	 * -1 marks the name-based constructors; the index constructors set folder to null so perform
	 * looks the name up.
	 */
	private final int folderIndex;

	AppendMessageTask(ImapClient client, e message, boolean seen, String folder)
	{
		super(client);
		this.message = message;
		this.seen = seen;
		this.folder = folder;
		this.folderIndex = -1;
	}

	AppendMessageTask(IConnection connection, e message, boolean seen, String folder)
	{
		super(connection);
		this.message = message;
		this.seen = seen;
		this.folder = folder;
		this.folderIndex = -1;
	}

	AppendMessageTask(ImapClient client, e message, boolean seen, int folderIndex)
	{
		super(client);
		this.message = message;
		this.seen = seen;
		this.folder = null;
		this.folderIndex = folderIndex;
	}

	AppendMessageTask(IConnection connection, e message, boolean seen, int folderIndex)
	{
		super(connection);
		this.message = message;
		this.seen = seen;
		this.folder = null;
		this.folderIndex = folderIndex;
	}

	@Override
	Object perform(ImapSession session)
	{
		String target = folder != null ? folder : folderAt(session, folderIndex);
		byte[] data = MimeBodyParser.readAll(message);
		// The converted bytes are passed alongside the command text; the flag list is added only
		// when seen is true.
		session.command("APPEND " + ImapSession.quoteFolder(target) + (seen ? " (\\Seen)" : ""), toCrlf(data));
		return target;
	}

	private static String folderAt(ImapSession session, int index)
	{
		int i = 0;
		// Lists every mailbox and counts only LIST responses with at least four elements, the
		// fourth being the encoded mailbox name.
		for (List<Object> response : session.command("LIST \"\" \"*\""))
		{
			// Short-circuit evaluation makes i advance only on matching responses; index 2 returns
			// the third LIST entry.
			if (response.size() >= 4 && "LIST".equalsIgnoreCase(ImapSession.text(response.get(0))) && i++ == index)
				return ImapSession.decodeFolderName(ImapSession.text(response.get(3)));
		}
		// Reached when index is negative or not less than the number of listed folders.
		throw new AsposeArgumentOutOfRangeException("Unexpected value is discovered: {0}", index);
	}

	/** The message with CRLF line ends, as IMAP literals carry it. */
	private static byte[] toCrlf(byte[] data)
	{
		// Allows 64 spare bytes of capacity; the stream grows if more LFs need a CR.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 64);
		for (int i = 0; i < data.length; i++)
		{
			// A CR goes in only before an LF that no CR precedes, so existing CRLF pairs stay
			// single; 'a\nb' becomes 'a\r\nb'.
			if (data[i] == '\n' && (i == 0 || data[i - 1] != '\r'))
				out.write('\r');
			out.write(data[i]);
		}
		return out.toByteArray();
	}
}
