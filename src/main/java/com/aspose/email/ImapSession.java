/*
 * Speaks IMAP over one connection: open reads the greeting and logs in, command sends a tagged
 * line and collects untagged replies until its own tagged status, and Parser turns each reply into
 * nested lists of atoms, quoted strings and literal bytes. readResponse joins a reply that is
 * split by {n} literals back into one line and hands the literal bytes to the parser in order. The
 * tag counter and the selected folder are state shared by every command on the session, so
 * commands must run one at a time. Folder names go through the modified UTF-7 helpers both ways.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * An IMAP session (RFC 3501): a logged-in connection on which tagged commands run; it parses
 * the untagged replies into lists of atoms, strings, literals and parenthesized lists.
 */
final class ImapSession extends ImapHandle
{
	private final IConnection connection;
	/**
	 * Incremented before use, so the first command is tagged "A1", the next "A2", and so on.
	 */
	private int tag;
	private String selectedFolder;

	ImapSession(IConnection connection)
	{
		this.connection = connection;
	}

	/** Connects, reads the greeting and logs in with LOGIN when a credential is set. */
	static ImapSession open(EmailClient client)
	{
		IConnection connection = client.openConnection();
		try
		{
			String greeting = connection.readLine();
			// A PREAUTH greeting means the server already authenticated the connection, so LOGIN
			// is skipped below.
			if (!greeting.startsWith("* OK") && !greeting.startsWith("* PREAUTH"))
				throw new ImapException("The server refused the connection", greeting);
			ImapSession session = new ImapSession(connection);
			CredentialsHolder holder = client.getCredentials();
			w credential = holder == null ? null : holder.getCredential(client.getHost(), null);
			// LOGIN is sent only when there is a credential with a non-empty user name; otherwise
			// the session is returned without logging in.
			if (!greeting.startsWith("* PREAUTH") && credential != null && !credential.getUserName().isEmpty())
				session.command("LOGIN " + quote(credential.getUserName()) + " " + quote(credential.getPassword()));
			return session;
		}
		catch (RuntimeException ex)
		{
			// The session never reached a caller who could close it, so the connection is disposed
			// here before the error is rethrown.
			connection.dispose();
			throw ex;
		}
	}

	@Override
	IConnection getHandle()
	{
		return connection;
	}

	/** Ends the session with LOGOUT. */
	@Override
	void close()
	{
		// No LOGOUT on a connection that is already closed, since writing to it would only fail.
		if (!connection.isConnected())
			return;
		try
		{
			command("LOGOUT");
		}
		catch (RuntimeException ignored)
		{
			// the server may close the connection before its tagged reply
		}
	}

	/** Selects the folder (INBOX when null) and gives its number of messages (EXISTS). */
	int select(String folder)
	{
		String name = folder == null || folder.isEmpty() ? "INBOX" : folder;
		// Cleared before SELECT, so if the command throws, the session reports no selected folder.
		selectedFolder = null;
		int exists = 0;
		// A reply "* 172 EXISTS" parses to ["172", "EXISTS"], giving 172; if several EXISTS lines
		// arrive, the last one wins.
		for (List<Object> response : command("SELECT " + quoteFolder(name)))
			if (response.size() >= 2 && "EXISTS".equalsIgnoreCase(text(response.get(1))))
				exists = Integer.parseInt(text(response.get(0)));
		selectedFolder = name;
		return exists;
	}

	String getSelectedFolder()
	{
		return selectedFolder;
	}

	/** Runs a command and gives its untagged replies, each parsed; throws when the tagged reply is not OK. */
	List<List<Object>> command(String command)
	{
		return command(command, null);
	}

	/** Runs a command whose last argument is the literal {@code literal} (sent after the server's continuation). */
	List<List<Object>> command(String command, byte[] literal)
	{
		String id = "A" + (++tag);
		if (literal != null)
		{
			// Synchronizing literal: for a 5-byte literal the line ends in " {5}", and the bytes
			// may be sent only after the server's "+" continuation.
			connection.writeLine(id + " " + command + " {" + literal.length + "}");
			String line = connection.readLine();
			if (!line.startsWith("+"))
			{
				// A tagged refusal is reported by checkTagged; any other line that is not "+" ends
				// in the literal error.
				checkTagged(id, line);
				throw new ImapException("The server did not accept the literal", line);
			}
			connection.write(literal);
			// The empty line ends the command line that the literal finished.
			connection.writeLine("");
		}
		else
			connection.writeLine(id + " " + command);

		List<List<Object>> responses = new ArrayList<List<Object>>();
		while (true)
		{
			// A fresh list for each response, so each parser sees only the literals of its own
			// line.
			List<byte[]> literals = new ArrayList<byte[]>();
			String line = readResponse(literals);
			if (line.startsWith("* "))
				responses.add(new Parser(line.substring(2), literals).list(false));
			else if (line.startsWith(id + " "))
			{
				// Only the reply carrying this command's tag ends the loop; lines with other tags
				// fall through and are ignored.
				checkTagged(id, line);
				return responses;
			}
			// continuation requests and other lines are not part of the reply
		}
	}

	private static void checkTagged(String id, String line)
	{
		// For "A1 OK done" the status is "OK done"; a line no longer than the tag gives an empty
		// status, which is not OK.
		String status = line.length() > id.length() ? line.substring(id.length() + 1) : "";
		if (!status.startsWith("OK"))
			throw new ImapException(status.startsWith("NO") || status.startsWith("BAD") ? "The command failed" : "Unexpected server reply", line);
	}

	/** Reads one response line, taking in the literals that it announces with {n}. */
	private String readResponse(List<byte[]> literals)
	{
		StringBuilder text = new StringBuilder(connection.readLine());
		while (true)
		{
			// A line ending in {n} announces n raw bytes: "* 1 FETCH (BODY[HEADER] {42}" reads 42
			// bytes, then the next line ")" is appended, giving "* 1 FETCH (BODY[HEADER] {42})"
			// with one literal.
			int count = literalLength(text);
			if (count < 0)
				return text.toString();
			literals.add(connection.readBytes(count));
			text.append(connection.readLine());
		}
	}

	private static int literalLength(CharSequence text)
	{
		int end = text.length() - 1;
		// The text must end in '}' and hold at least one digit after a '{', so "abc {12}" gives
		// 12, while "{}" or "x}" give -1.
		if (end < 2 || text.charAt(end) != '}')
			return -1;
		int start = end - 1;
		while (start >= 0 && Character.isDigit(text.charAt(start)))
			start--;
		if (start < 0 || start == end - 1 || text.charAt(start) != '{')
			return -1;
		return Integer.parseInt(text.subSequence(start + 1, end).toString());
	}

	/** A value as an IMAP quoted string. */
	static String quote(String value)
	{
		// Backslashes are escaped before quotes, so the backslashes added for quotes are not
		// doubled again: a"b becomes "a\"b".
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** A folder name as an IMAP quoted string, in modified UTF-7 (RFC 3501 5.1.3). */
	static String quoteFolder(String name)
	{
		return quote(encodeFolderName(name));
	}

	/** Modified UTF-7: printable ASCII stays, '&' becomes "&-", other characters are base64 of UTF-16BE between '&' and '-'. */
	static String encodeFolderName(String name)
	{
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < name.length())
		{
			char c = name.charAt(i);
			if (c >= 0x20 && c <= 0x7e)
			{
				// Printable ASCII passes through unchanged, except that '&' must become "&-"
				// because '&' opens an encoded run.
				out.append(c == '&' ? "&-" : String.valueOf(c));
				i++;
				continue;
			}
			int end = i;
			// A whole run of non-printable characters is encoded together: "Entwürfe" has the run
			// "ü", whose UTF-16BE bytes 00 FC encode to "APw", giving "Entw&APw-rfe".
			while (end < name.length() && (name.charAt(end) < 0x20 || name.charAt(end) > 0x7e))
				end++;
			byte[] utf16 = name.substring(i, end).getBytes(StandardCharsets.UTF_16BE);
			// Modified UTF-7 omits the padding and writes ',' instead of '/'.
			String base64 = java.util.Base64.getEncoder().withoutPadding().encodeToString(utf16).replace('/', ',');
			out.append('&').append(base64).append('-');
			i = end;
		}
		return out.toString();
	}

	/** The folder name from its modified UTF-7 form. */
	static String decodeFolderName(String name)
	{
		// Names without '&' (and null) come back as they are.
		if (name == null || name.indexOf('&') < 0)
			return name;
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < name.length())
		{
			char c = name.charAt(i);
			// An '&' with no later '-' cannot open a run and is copied as it is.
			int end = c == '&' ? name.indexOf('-', i) : -1;
			if (end < 0)
			{
				out.append(c);
				i++;
				continue;
			}
			// "&-" stands for a plain '&'.
			if (end == i + 1)
				out.append('&');
			else
			{
				try
				{
					byte[] utf16 = java.util.Base64.getDecoder().decode(name.substring(i + 1, end).replace(',', '/'));
					out.append(new String(utf16, StandardCharsets.UTF_16BE));
				}
				catch (IllegalArgumentException ex)
				{
					// A run that is not valid base64 is kept as its raw "&...-" text rather than
					// failing.
					out.append(name, i, end + 1);
				}
			}
			i = end + 1;
		}
		return out.toString();
	}

	/** Text of a parsed item: atoms and strings as they are, literals decoded as UTF-8, NIL as null. */
	static String text(Object item)
	{
		// Only atoms can mean NIL; a quoted "NIL" stays text, and lists or any other item give
		// null.
		if (item instanceof byte[])
			return new String((byte[]) item, StandardCharsets.UTF_8);
		if (item instanceof Parser.Quoted)
			return ((Parser.Quoted) item).value;
		if (item instanceof String)
			return "NIL".equalsIgnoreCase((String) item) ? null : (String) item;
		return null;
	}

	/** Parses the items of a response: atoms (String), quoted strings, literals (byte[]) and lists (List). */
	static final class Parser
	{
		/** A quoted string (kept apart from atoms so that "NIL" stays a name). */
		static final class Quoted
		{
			final String value;

			Quoted(String value)
			{
				this.value = value;
			}

			@Override
			public String toString()
			{
				return value;
			}
		}

		private final String text;
		private final List<byte[]> literals;
		/**
		 * Cursor shared by the nested list calls, so a sub-list resumes the outer scan where it
		 * stopped.
		 */
		private int pos;
		/**
		 * Index of the next unused literal; the {n} markers are matched to the literals in the
		 * order they were read.
		 */
		private int literal;

		Parser(String text, List<byte[]> literals)
		{
			this.text = text;
			this.literals = literals;
		}

		/**
		 * For "1 FETCH (UID 7 FLAGS (\Seen))" this gives ["1", "FETCH", ["UID", "7", "FLAGS",
		 * ["\Seen"]]]; nested calls stop at their ')'.
		 */
		List<Object> list(boolean nested)
		{
			List<Object> items = new ArrayList<Object>();
			while (pos < text.length())
			{
				char c = text.charAt(pos);
				if (c == ' ')
					pos++;
				else if (c == ')' && nested)
				{
					pos++;
					return items;
				}
				else if (c == '(')
				{
					pos++;
					items.add(list(true));
				}
				else if (c == '"')
					items.add(quoted());
				else if (c == '{')
				{
					// The {n} marker is skipped and replaced by the next literal; if there are
					// more markers than literals, an empty array stands in.
					pos = text.indexOf('}', pos) + 1;
					items.add(literal < literals.size() ? literals.get(literal++) : new byte[0]);
				}
				else
					items.add(atom());
			}
			return items;
		}

		private Quoted quoted()
		{
			StringBuilder value = new StringBuilder();
			pos++;
			while (pos < text.length() && text.charAt(pos) != '"')
			{
				char c = text.charAt(pos++);
				// A backslash escapes the next character, so \" and \\ add one character each; the
				// closing quote is skipped after the loop.
				if (c == '\\' && pos < text.length())
					c = text.charAt(pos++);
				value.append(c);
			}
			pos++;
			return new Quoted(value.toString());
		}

		private String atom()
		{
			int start = pos;
			// Brackets are tracked so that "BODY[HEADER.FIELDS (SUBJECT)]" stays one atom despite
			// the spaces and parentheses inside it.
			int depth = 0;
			while (pos < text.length())
			{
				char c = text.charAt(pos);
				if (c == '[')
					depth++;
				else if (c == ']')
					depth--;
				else if (depth == 0 && (c == ' ' || c == '(' || c == ')'))
					break;
				pos++;
			}
			return text.substring(start, pos);
		}
	}
}
