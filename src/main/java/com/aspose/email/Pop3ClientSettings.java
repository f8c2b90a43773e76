/*
 * Runs the POP3 exchange for a Pop3Client: open connects, checks the greeting and logs in; command
 * sends one line and checks its status reply; readMultiline collects a reply that ends with a lone
 * dot; close sends QUIT and disposes the connection. Command ties these together: a command bound
 * to a connection runs on it directly, while one bound only to a client opens its own session and
 * always closes it afterwards.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The POP3 protocol of a Pop3Client: sessions (greeting, USER/PASS, QUIT), status replies and multi-line replies. */
final class Pop3ClientSettings extends EmailClientSettings
{
	Pop3ClientSettings(Pop3Client client)
	{
		super(client);
	}

	/** Connects, reads the greeting and logs in with USER and PASS when a credential is set. */
	IConnection open()
	{
		IConnection connection = getClient().openConnection();
		// A RuntimeException during the greeting or login disposes the connection before it is
		// rethrown, so the caller never gets a half-opened connection.
		try
		{
			checkStatus(connection.readLine());
			w credential = getCredential();
			// Login is skipped when getCredential gives null or an empty user name; USER must go
			// before PASS.
			if (credential != null && !credential.getUserName().isEmpty())
			{
				command(connection, "USER " + credential.getUserName());
				command(connection, "PASS " + credential.getPassword());
			}
			return connection;
		}
		catch (RuntimeException ex)
		{
			connection.dispose();
			throw ex;
		}
	}

	/** Ends a session: QUIT commits the deletions, then the connection closes. */
	static void close(IConnection connection)
	{
		// dispose runs even when QUIT fails, and the QUIT error still reaches the caller.
		try
		{
			command(connection, "QUIT");
		}
		finally
		{
			connection.dispose();
		}
	}

	/** Sends a command and gives the text of its +OK reply, or throws with the -ERR reply. */
	static String command(IConnection connection, String line)
	{
		connection.writeLine(line);
		return checkStatus(connection.readLine());
	}

	private static String checkStatus(String reply)
	{
		// "+OK 2 320" gives "2 320"; a bare "+OK" gives "".
		if (reply.startsWith("+OK"))
			return reply.length() > 4 ? reply.substring(4) : "";
		// "-ERR" is stripped together with its space; any other reply is reported whole.
		throw new Pop3Exception(reply.startsWith("-ERR") ? reply.substring(Math.min(5, reply.length())) : "Unexpected server reply: " + reply);
	}

	/** Reads a multi-line reply up to its lone dot, undoing the dot-stuffing; lines end with CRLF. */
	static byte[] readMultiline(IConnection connection)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (true)
		{
			String line = connection.readLine();
			if (line.equals("."))
				return out.toByteArray();
			// A dot-stuffed line such as "..x" comes back as ".x".
			if (line.startsWith("."))
				line = line.substring(1);
			// ISO-8859-1 turns each character up to U+00FF into a single byte, and every line gets
			// CRLF back.
			byte[] bytes = (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
			out.write(bytes, 0, bytes.length);
		}
	}

	/** A POP3 command run on a given connection or in a session of its own. */
	abstract static class Command
	{
		private final Pop3Client client;
		private final IConnection connection;

		Command(Pop3Client client)
		{
			this.client = client;
			this.connection = null;
		}

		Command(IConnection connection)
		{
			this.client = (Pop3Client) connection.getClient();
			this.connection = connection;
		}

		/** Runs the command on an open, logged-in connection and gives its result. */
		abstract Object execute(IConnection connection);

		/** Runs the command; its result is taken with the client's unwrapping methods. */
		final q beginExecute(f callback, Object state)
		{
			return EmailClient.Result.run(() -> {
				// A bound connection is used as it is and left open for its owner to close.
				if (connection != null)
					return execute(connection);
				// Otherwise a new session is opened and then closed with QUIT, even when execute
				// throws.
				IConnection session = ((Pop3ClientSettings) client.getSettings()).open();
				try
				{
					return execute(session);
				}
				finally
				{
					close(session);
				}
			}, callback, state);
		}

		final q beginExecute()
		{
			return beginExecute(null, null);
		}
	}
}
