/*
 * Builds and sends a SOCKS 4 CONNECT and keeps the reply code, and supplies shared helpers: write
 * sends and flushes a whole buffer, read blocks until an exact byte count arrives, bytes encodes a
 * field of at most 255 UTF-8 bytes, and ipv4 parses dotted addresses.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;

/**
 * SOCKS 4 CONNECT request (SOCKS 4a when the host is a name): asks the proxy to connect to a
 * host and port; also holds the byte reading and writing the other SOCKS requests use.
 */
final class SocksConnectRequest
{
	private final SocksProxy proxy;
	private final e stream;
	private final int port;
	private final String host;
	private byte replyCode;

	SocksConnectRequest(SocksProxy proxy, e stream, int port, String host)
	{
		this.proxy = proxy;
		this.stream = stream;
		this.port = port;
		this.host = host;
	}

	/** The proxy's reply code (90 granted, 91 rejected, 92 and 93 identification failures). */
	byte getReplyCode()
	{
		return replyCode;
	}

	void execute()
	{
		byte[] address = ipv4(host);
		byte[] user = bytes(proxy.getUsername());
		byte[] name = address == null ? bytes(host) : new byte[0];
		// Eight header bytes, the user id and its NUL, and for a name also the name and its NUL;
		// the NULs are the zeros a new array already holds, so a 2-byte user and a 9-byte name
		// give 8 + 3 + 10 = 21 bytes.
		byte[] request = new byte[8 + user.length + 1 + (address == null ? name.length + 1 : 0)];
		request[0] = 4;
		request[1] = 1;
		// Port in network byte order: 1080 gives 0x04 then 0x38.
		request[2] = (byte) (port >> 8);
		request[3] = (byte) port;
		if (address != null)
			System.arraycopy(address, 0, request, 4, 4);
		else
			request[7] = 1;
		System.arraycopy(user, 0, request, 8, user.length);
		if (address == null)
			System.arraycopy(name, 0, request, 9 + user.length, name.length);
		write(stream, request);
		byte[] reply = read(stream, 8);
		// The reply is 8 bytes; only the code in byte 1 is kept.
		replyCode = reply[1];
	}

	static void write(e stream, byte[] data)
	{
		stream.write(data, 0, data.length);
		stream.flush();
	}

	static byte[] read(e stream, int count)
	{
		byte[] data = new byte[count];
		int done = 0;
		while (done < count)
		{
			int n = stream.read(data, done, count - done);
			// A result of zero or less means the stream ended before the requested bytes arrived.
			if (n <= 0)
				throw new AsposeException("The proxy closed the connection");
			done += n;
		}
		return data;
	}

	static byte[] bytes(String text)
	{
		byte[] data = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
		if (data.length > 255)
			throw new AsposeArgumentException("The value is longer than 255 bytes");
		return data;
	}

	/** The four bytes of a dotted IPv4 address, or null when the host is a name. */
	static byte[] ipv4(String host)
	{
		// Any text without exactly four numeric parts from 0 to 255, such as 10.0.0 or an IPv6
		// address, counts as a name.
		String[] parts = host.split("\\.");
		if (parts.length != 4)
			return null;
		byte[] address = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			try
			{
				int part = Integer.parseInt(parts[i]);
				if (part < 0 || part > 255)
					return null;
				address[i] = (byte) part;
			}
			catch (NumberFormatException ex)
			{
				return null;
			}
		}
		return address;
	}
}
