/*
 * Holds the server address, port, timeout and credentials that the protocol clients share, and
 * opens TCP connections to that server. A subclass builds its settings object in initializeType
 * and may override one applySetting overload; the other overloads reject the call. openConnection
 * connects a socket with the timeout, wraps it in a SocketConnection and raises a client event.
 * The connection raises the same kind of event again when it is disposed. Operations run through
 * Result, whose value or error unwrapNativeObject later returns or rethrows.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.f;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.q;
import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.common.lang.platform.OperationResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/**
 * Base of the mail package's SMTP, POP3 and IMAP clients: server address, credentials,
 * socket connections and the results of the operations the clients start.
 */
public abstract class EmailClient extends CredentialsByHostClient
{
	private final String protocolName;
	private String host;
	private int port;
	/**
	 * Milliseconds, used both as the connect timeout and as the read timeout of every opened
	 * socket; 100000 is 100 seconds.
	 */
	private int timeout = 100000;

	EmailClient(String protocolName)
	{
		this.protocolName = protocolName;
		// This runs before the subclass constructor body and before its field initializers, so an
		// override must not rely on subclass fields being set.
		this.initializeType();
	}

	/** Creates the protocol's settings object; called once from the constructor. */
	abstract void initializeType();

	/** The protocol's settings object. */
	abstract SettingsBase getSettings();

	/** Applies a client setting (SMTP). */
	void applySetting(ClientSettings settings, int clientSetting)
	{
		throw new AsposeArgumentException("The setting does not apply to this client");
	}

	/** Applies a client setting (POP3). */
	void applySetting(EmailClientSetting setting, int value)
	{
		throw new AsposeArgumentException("The setting does not apply to this client");
	}

	/** Applies a client setting (IMAP). */
	void applySetting(SettingsContext context, int settingId)
	{
		throw new AsposeArgumentException("The setting does not apply to this client");
	}

	/** Called when a settings object of this client changes. */
	void onChange(Object sender, ChangeArgs e)
	{
	}

	/** Gets the server's host name or address. */
	public final String getHost()
	{
		return host;
	}

	/** Sets the server's host name or address. */
	public final void setHost(String value)
	{
		host = value;
	}

	/** Gets the server's port; the protocol's standard port when none was set. */
	public final int getPort()
	{
		// Zero, the unset default, falls through to the standard port of the concrete client type:
		// an SmtpClient gets 25, a Pop3Client 110, and any other client 143.
		if (port > 0)
			return port;
		if (this instanceof SmtpClient)
			return 25;
		if (this instanceof Pop3Client)
			return 110;
		return 143;
	}

	/** Sets the server's port. */
	public final void setPort(int value)
	{
		// Zero is accepted and means "use the default", because getPort treats any port not above
		// zero as unset.
		if (value < 0 || value > 65535)
			throw new AsposeArgumentOutOfRangeException("Unexpected value is discovered: {0}", value);
		port = value;
	}

	/** Gets the user name used to log in. */
	public final String getUsername()
	{
		return userName;
	}

	/** Sets the user name used to log in. */
	public final void setUsername(String value)
	{
		userName = value;
		// Credentials are reapplied on every change, whether or not the password has been set yet.
		applyCredentials();
	}

	/** Sets the password used to log in. */
	public final void setPassword(String value)
	{
		password = value;
		applyCredentials();
	}

	/** Opens a new connection to the server. */
	IConnection openConnection()
	{
		// Fails before any socket is created when no host was given; an empty string counts as
		// missing.
		if (host == null || host.isEmpty())
			throw new AsposeInvalidOperationException("Host is not specified");
		Socket socket = new Socket();
		try
		{
			// getPort supplies the protocol default when no port was set, and the same timeout
			// bounds the connect and, through setSoTimeout, every later blocking read.
			socket.connect(new InetSocketAddress(host, getPort()), timeout);
			socket.setSoTimeout(timeout);
		}
		catch (IOException ex)
		{
			// The unconnected socket is closed and any close error is dropped, so the connect
			// error is the one reported, with host and port in the message.
			try
			{
				socket.close();
			}
			catch (IOException ignored)
			{
			}
			// With a protocol name P the message says "P server"; with a null or empty name it
			// says just "server".
			String server = protocolName == null || protocolName.isEmpty() ? "server" : protocolName + " server";
			throw new AsposeException("Cannot connect to the " + server + " " + host + ":" + getPort(), ex);
		}
		SocketConnection connection = new SocketConnection(this, socket);
		// The event reaches connectionState only when one is set; see dispatch.
		dispatch(new ClientEvent(new ClientEventArgs()));
		return connection;
	}

	@Override
	void dispatch(ClientEvent e)
	{
		// Without a connectionState the event is dropped silently.
		if (connectionState != null)
			connectionState.d(this, e.getArgs());
	}

	/** Gives the result of an operation this client started (or throws its error), or the value a ClientParameter carries. */
	final Object unwrapNativeObject(q result)
	{
		// Results built by Result.run give their value or rethrow the stored error; anything else
		// goes to resolveValue.
		if (result instanceof Result)
			return ((Result) result).getValue();
		return resolveValue(result);
	}

	/** Result of an operation the client ran: its value or its error, handed to the callback. */
	static final class Result implements OperationResult
	{
		/**
		 * Only one of these matters: error is set only when the work threw.
		 */
		private Object value;
		private RuntimeException error;

		private Result()
		{
		}

		/** Runs the work now and hands the finished result to the callback. */
		static Result run(Supplier<Object> work, f callback, Object state)
		{
			Result result = new Result();
			// The work runs at once on the caller's thread, and a RuntimeException is captured
			// rather than thrown, so the callback still receives the result; an Error propagates
			// and the callback never runs.
			try
			{
				result.value = work.get();
			}
			catch (RuntimeException ex)
			{
				result.error = ex;
			}
			// A null callback is allowed; the result is still returned.
			if (callback != null)
				callback.a(result);
			return result;
		}

		Object getValue()
		{
			// The captured exception is rethrown, the same object on every call.
			if (error != null)
				throw error;
			return value;
		}
	}

	/** A connection to the server over a TCP socket. */
	static final class SocketConnection implements IConnection
	{
		private final EmailClient client;
		private final Socket socket;
		private final InputStream input;
		private final OutputStream output;

		SocketConnection(EmailClient client, Socket socket)
		{
			this.client = client;
			this.socket = socket;
			try
			{
				// Both streams are buffered, and write flushes after each call so that buffered
				// output is sent at once.
				this.input = new java.io.BufferedInputStream(socket.getInputStream());
				this.output = new java.io.BufferedOutputStream(socket.getOutputStream());
			}
			catch (IOException ex)
			{
				throw new AsposeException("Cannot open the connection's streams", ex);
			}
		}

		@Override
		public EmailClient getClient()
		{
			return client;
		}

		@Override
		public String readLine()
		{
			// Reads byte by byte up to LF; the LF is consumed but not returned.
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			try
			{
				int b;
				while ((b = input.read()) != -1)
				{
					if (b == '\n')
						break;
					line.write(b);
				}
				// End of stream with nothing read fails, while end of stream after some bytes
				// returns that partial line.
				if (b == -1 && line.size() == 0)
					throw new AsposeException("The server closed the connection");
			}
			catch (IOException ex)
			{
				throw new AsposeException("Cannot read from the server", ex);
			}
			byte[] bytes = line.toByteArray();
			// A trailing CR is dropped, so "OK\r\n" and "OK\n" both give "OK"; ISO-8859-1 maps
			// each byte to the char of the same value.
			int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
			return new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
		}

		@Override
		public byte[] readBytes(int count)
		{
			// Blocks until exactly count bytes have arrived, looping because one read may return
			// fewer; end of stream before that fails.
			byte[] data = new byte[count];
			try
			{
				int read = 0;
				while (read < count)
				{
					int n = input.read(data, read, count - read);
					if (n < 0)
						throw new AsposeException("The server closed the connection");
					read += n;
				}
			}
			catch (IOException ex)
			{
				throw new AsposeException("Cannot read from the server", ex);
			}
			return data;
		}

		@Override
		public void write(byte[] data)
		{
			try
			{
				output.write(data);
				output.flush();
			}
			catch (IOException ex)
			{
				throw new AsposeException("Cannot write to the server", ex);
			}
		}

		@Override
		public void writeLine(String line)
		{
			// The line is sent as UTF-8 with CRLF appended.
			write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public boolean isConnected()
		{
			// True only while the socket has connected and has not been closed; a peer closing its
			// side is not detected here.
			return socket.isConnected() && !socket.isClosed();
		}

		@Override
		public void dispose()
		{
			// Only the call that closes the socket raises the disconnect event; later calls return
			// at once.
			if (socket.isClosed())
				return;
			try
			{
				socket.close();
			}
			catch (IOException ignored)
			{
			}
			client.dispatch(new ClientEvent(new ClientEventArgs()));
		}
	}
}
