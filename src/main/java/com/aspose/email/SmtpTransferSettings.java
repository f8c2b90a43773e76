/*
 * Runs SMTP sessions over the client's connections. open connects, checks the greeting, says EHLO
 * or HELO and logs in; send and beginCommand then go through expect and command, which write one
 * line and read one reply with read. Every session ends with QUIT and a dispose in a finally
 * block, so each send or setting command uses a fresh connection.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.w;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The SMTP protocol of an SmtpClient: greeting, EHLO, AUTH, MAIL, RCPT, DATA and QUIT. */
final class SmtpTransferSettings extends TransferSettings
{
	SmtpTransferSettings(SmtpClient client)
	{
		super(client);
	}

	/** Starts sending the message; the result is finished with {@link SmtpClient#sendMessage(q)}. */
	q beginSend(final MailMessage message, f callback, Object state)
	{
		// Checked before EmailClient.Result.run, so a null message throws in the caller rather
		// than inside the run.
		if (message == null)
			throw new AsposeArgumentNullException("message");
		return EmailClient.Result.run(() -> {
			send(message);
			return null;
		}, callback, state);
	}

	/** Starts sending a command that applies a setting; its reply must be positive. */
	q beginCommand(final String command, f callback, Object state)
	{
		return EmailClient.Result.run(() -> {
			IConnection connection = open();
			try
			{
				// Any 2xx reply accepts the command; any other code throws before QUIT is sent.
				expect(connection, command, 2);
				quit(connection);
			}
			finally
			{
				connection.dispose();
			}
			return null;
		}, callback, state);
	}

	private void send(MailMessage message)
	{
		// From wins over Sender; with neither, the send fails before any connection is opened.
		MailAddress from = message.getFrom() != null ? message.getFrom() : message.getSender();
		if (from == null)
			throw new SmtpException("The message has no sender");
		List<String> recipients = new ArrayList<String>();
		addAll(recipients, message.getTo());
		addAll(recipients, message.getCC());
		addAll(recipients, message.getBcc());
		if (recipients.isEmpty())
			throw new SmtpException("The message has no recipients");

		// The message is saved to memory before connecting, so a save failure never leaves an open
		// session.
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		message.save(content);

		IConnection connection = open();
		try
		{
			expect(connection, "MAIL FROM:<" + from.getAddress() + ">", 2);
			// The first non-2xx RCPT reply ends the send with that recipient's address, code and
			// text.
			for (String recipient : recipients)
			{
				Reply reply = command(connection, "RCPT TO:<" + recipient + ">");
				if (reply.code / 100 != 2)
					throw new SmtpFailedRecipientException(reply.code, recipient, reply.text);
			}
			// DATA needs a 3xx go-ahead such as 354 before the body; the reply after the closing
			// dot must be 2xx.
			expect(connection, "DATA", 3);
			connection.write(dotStuff(content.toByteArray()));
			Reply reply = read(connection);
			if (reply.code / 100 != 2)
				throw new SmtpException(reply.code, reply.text);
			quit(connection);
		}
		finally
		{
			connection.dispose();
		}
	}

	private static void addAll(List<String> recipients, MailAddressCollection addresses)
	{
		if (addresses == null)
			return;
		for (Object address : addresses)
			recipients.add(((MailAddress) address).getAddress());
	}

	/** Connects, reads the greeting, says EHLO (HELO when refused) and logs in when a credential is set. */
	private IConnection open()
	{
		IConnection connection = getClient().openConnection();
		try
		{
			Reply greeting = read(connection);
			if (greeting.code != 220)
				throw new SmtpException(greeting.code, greeting.text);
			// EHLO must answer exactly 250, else HELO must answer 2xx; login runs only after a 250
			// EHLO, whose text holds the AUTH list, and only with a non-empty user name.
			Reply hello = command(connection, "EHLO localhost");
			if (hello.code != 250)
				expect(connection, "HELO localhost", 2);
			w credential = getCredential();
			if (credential != null && !credential.getUserName().isEmpty() && hello.code == 250)
				authenticate(connection, hello.text, credential);
			return connection;
		}
		catch (RuntimeException ex)
		{
			// On any failure the half-open connection is disposed here; on success the caller owns
			// it and must dispose it.
			connection.dispose();
			throw ex;
		}
	}

	/** Logs in with AUTH PLAIN, or AUTH LOGIN when the server offers only that (RFC 4954); skipped when the server offers no AUTH. */
	private static void authenticate(IConnection connection, String extensions, w credential)
	{
		String mechanisms = null;
		// The last line starting with AUTH wins; '=' becomes a space so AUTH=LOGIN is read too,
		// and the space padding makes " PLAIN " match whole words: AUTH LOGIN PLAIN gives " LOGIN
		// PLAIN ".
		for (String line : extensions.split("\n"))
			if (line.toUpperCase(java.util.Locale.ROOT).startsWith("AUTH"))
				mechanisms = " " + line.toUpperCase(java.util.Locale.ROOT).substring(4).replace('=', ' ').trim() + " ";
		if (mechanisms == null)
			return;
		Base64.Encoder base64 = Base64.getEncoder();
		Reply reply;
		// PLAIN is used when listed and also when neither PLAIN nor LOGIN is listed; LOGIN is used
		// only when it is listed without PLAIN.
		if (mechanisms.contains(" PLAIN ") || !mechanisms.contains(" LOGIN "))
		{
			// An empty authorization id, the user name and the password, each preceded by a NUL,
			// encoded as UTF-8 and then base64.
			String plain = "\0" + credential.getUserName() + "\0" + credential.getPassword();
			reply = command(connection, "AUTH PLAIN " + base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8)));
		}
		else
		{
			// A 3xx challenge must follow both the command and the user name; either way the final
			// reply must be exactly 235.
			expect(connection, "AUTH LOGIN", 3);
			expect(connection, base64.encodeToString(credential.getUserName().getBytes(StandardCharsets.UTF_8)), 3);
			reply = command(connection, base64.encodeToString(credential.getPassword().getBytes(StandardCharsets.UTF_8)));
		}
		if (reply.code != 235)
			throw new SmtpException(reply.code, reply.text);
	}

	private static void quit(IConnection connection)
	{
		connection.writeLine("QUIT");
		read(connection);
	}

	private static Reply expect(IConnection connection, String line, int kind)
	{
		Reply reply = command(connection, line);
		// Compares the reply class, its first digit: 354 / 100 = 3 and 250 / 100 = 2.
		if (reply.code / 100 != kind)
			throw new SmtpException(reply.code, reply.text);
		return reply;
	}

	private static Reply command(IConnection connection, String line)
	{
		connection.writeLine(line);
		return read(connection);
	}

	/** Reads a reply, joining the lines of a multi-line reply. */
	private static Reply read(IConnection connection)
	{
		StringBuilder text = new StringBuilder();
		while (true)
		{
			String line = connection.readLine();
			// A '-' after the three-digit code marks a continuation line, and the first four
			// characters are dropped from each line's text: 250-host, 250-AUTH PLAIN, 250 SIZE
			// give code 250 and text host, AUTH PLAIN and SIZE joined by newlines.
			if (line.length() < 3)
				throw new SmtpException("Unexpected server reply: " + line);
			if (text.length() > 0)
				text.append('\n');
			text.append(line.length() > 4 ? line.substring(4) : "");
			if (line.length() == 3 || line.charAt(3) != '-')
			{
				try
				{
					return new Reply(Integer.parseInt(line.substring(0, 3)), text.toString());
				}
				catch (NumberFormatException ex)
				{
					throw new SmtpException("Unexpected server reply: " + line);
				}
			}
		}
	}

	/** The message data with leading dots doubled and CRLF line ends, ended by CRLF.CRLF. */
	static byte[] dotStuff(byte[] data)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 16);
		boolean lineStart = true;
		for (int i = 0; i < data.length; i++)
		{
			byte b = data[i];
			// A bare LF gets a CR before it; an LF already preceded by a CR is left alone.
			if (b == '\n' && (i == 0 || data[i - 1] != '\r'))
				out.write('\r');
			// A dot opening a line, including the very first byte, is doubled.
			if (lineStart && b == '.')
				out.write('.');
			out.write(b);
			lineStart = b == '\n';
		}
		// Example: a, LF, dot, b becomes a CRLF dot dot b, then a CRLF because the data did not
		// end with a line break, then dot CRLF; empty data yields only dot CRLF.
		if (!lineStart)
			out.write(new byte[]{'\r', '\n'}, 0, 2);
		out.write(new byte[]{'.', '\r', '\n'}, 0, 3);
		return out.toByteArray();
	}

	private static final class Reply
	{
		final int code;
		final String text;

		Reply(int code, String text)
		{
			this.code = code;
			this.text = text;
		}
	}
}
