/*
 * Sends one POP3 command and copies its raw reply into an output stream instead of parsing it. The
 * int constructors only build the text "RETR n", so execute works on command text alone. The
 * status line is written when asked for or when the command has no data lines. For multi-line
 * commands the block read by Pop3ClientSettings.readMultiline follows, and the stream is flushed
 * at the end.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;

/** Runs a POP3 command (RETR of a message number, or a named command such as DELE) and writes its reply to a stream. */
final class Pop3SaveMessageCommand extends Pop3ClientSettings.Command
{
	private final String command;
	private final e output;
	/**
	 * Matters only for multi-line commands; single-line commands always have their status line
	 * written.
	 */
	private final boolean statusLine;

	Pop3SaveMessageCommand(Pop3Client client, int number, e output, boolean statusLine)
	{
		this(client, "RETR " + number, output, statusLine);
	}

	Pop3SaveMessageCommand(IConnection connection, int number, e output, boolean statusLine)
	{
		this(connection, "RETR " + number, output, statusLine);
	}

	Pop3SaveMessageCommand(Pop3Client client, String command, e output, boolean statusLine)
	{
		super(client);
		this.command = command;
		this.output = output;
		this.statusLine = statusLine;
	}

	Pop3SaveMessageCommand(IConnection connection, String command, e output, boolean statusLine)
	{
		super(connection);
		this.command = command;
		this.output = output;
		this.statusLine = statusLine;
	}

	@Override
	Object execute(IConnection connection)
	{
		String status = Pop3ClientSettings.command(connection, command);
		// For "RETR 3" with statusLine false only the message data reaches output; for "DELE 3"
		// the status line is written whatever statusLine says.
		if (statusLine || !isMultiline(command))
		{
			// ISO-8859-1 maps each char to one byte, and CRLF ends the line the way the protocol
			// does.
			byte[] line = (status + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
			output.write(line, 0, line.length);
		}
		if (isMultiline(command))
		{
			byte[] data = Pop3ClientSettings.readMultiline(connection);
			output.write(data, 0, data.length);
		}
		// Flushing here means the caller sees the whole reply in the stream once execute returns.
		output.flush();
		return null;
	}

	/** Whether the command's +OK reply is followed by lines up to a lone dot (RFC 1939). */
	private static boolean isMultiline(String command)
	{
		String[] words = command.trim().split("\\s+");
		String name = words[0].toUpperCase(java.util.Locale.ROOT);
		if (name.equals("RETR") || name.equals("TOP") || name.equals("CAPA"))
			return true;
		// LIST and UIDL with an argument answer on one line, while a bare LIST or UIDL lists every
		// message over several lines; "LIST 2" is single-line and "LIST" is multi-line.
		return (name.equals("LIST") || name.equals("UIDL")) && words.length == 1;
	}
}
