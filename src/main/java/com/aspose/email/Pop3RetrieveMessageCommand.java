/*
 * Retrieves one message over POP3: it sends RETR with the number, then reads the data block that
 * follows and parses it into a MailMessage.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

/** POP3 RETR: fetches a message by its number and loads it. */
final class Pop3RetrieveMessageCommand extends Pop3ClientSettings.Command
{
	private final int number;

	Pop3RetrieveMessageCommand(Pop3Client client, int number)
	{
		super(client);
		this.number = number;
	}

	Pop3RetrieveMessageCommand(IConnection connection, int number)
	{
		super(connection);
		this.number = number;
	}

	@Override
	Object execute(IConnection connection)
	{
		Pop3ClientSettings.command(connection, "RETR " + number);
		// The status line is consumed by command first, so readMultiline starts at the message
		// data and not at the +OK line.
		return MailMessage.loadStream(new d(Pop3ClientSettings.readMultiline(connection)));
	}
}
