/*
 * Downloads one complete message by its IMAP UID and parses it into a MailMessage. Using BODY.PEEK
 * means the fetch does not set the message's seen flag. The first response that carries a body is
 * parsed and returned; if no response has one, an ImapException is thrown.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.util.List;

/** IMAP UID FETCH BODY.PEEK[]: a message of the selected folder (INBOX when none) by its unique id. */
final class FetchMessageTask extends ImapOperation
{
	private final String uniqueId;

	FetchMessageTask(ImapClient client, String uniqueId)
	{
		super(client);
		this.uniqueId = uniqueId;
	}

	FetchMessageTask(IConnection connection, String uniqueId)
	{
		super(connection);
		this.uniqueId = uniqueId;
	}

	@Override
	Object perform(ImapSession session)
	{
		// UID FETCH only works on a selected folder, so when none is selected select is called
		// with a null name.
		if (session.getSelectedFolder() == null)
			session.select(null);
		try
		{
			// The id is checked as a number before it goes into the command text, so non-numeric
			// text never reaches the server; the parsed value itself is discarded.
			Long.parseLong(uniqueId);
		}
		catch (NumberFormatException ex)
		{
			throw new AsposeArgumentException("The unique id is not a number: " + uniqueId);
		}
		for (List<Object> response : session.command("UID FETCH " + uniqueId + " (BODY.PEEK[])"))
		{
			byte[] body = (byte[]) ListMessagesTask.fetchItem(response, "BODY[]");
			if (body != null)
				return MailMessage.loadStream(new d(body));
		}
		// Reached when the server returned no response with a BODY[] item, for example for a UID
		// that no longer exists.
		throw new ImapException("No message has the unique id " + uniqueId);
	}
}
