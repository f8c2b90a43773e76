/*
 * Sends a SOCKS 5 CONNECT for a host and port and keeps the reply code; it reads the whole reply,
 * bound address included, so the stream is left at the first byte after it.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** SOCKS 5 CONNECT request (RFC 1928): asks the proxy to connect to a host (IPv4 address or name) and port. */
final class SocksV5ConnectRequest
{
	private final e stream;
	private final int port;
	private final String host;
	/**
	 * Stays -1 until execute has read a reply.
	 */
	private byte replyCode = -1;

	SocksV5ConnectRequest(SocksProxy proxy, e stream, int port, String host)
	{
		this.stream = stream;
		this.port = port;
		this.host = host;
	}

	/** The proxy's reply code: 0 succeeded, 1 to 8 the failures of RFC 1928. */
	byte getReplyCode()
	{
		return replyCode;
	}

	void execute()
	{
		byte[] address = SocksConnectRequest.ipv4(host);
		byte[] name = address == null ? SocksConnectRequest.bytes(host) : null;
		// Four address bytes, or a length byte and the name; a 9-byte name gives length 10 and a
		// 16-byte request with the port at 14 and 15, while byte 2 stays 0 as the reserved field.
		int length = address != null ? 4 : 1 + name.length;
		byte[] request = new byte[6 + length];
		request[0] = 5;
		request[1] = 1;
		request[3] = (byte) (address != null ? 1 : 3);
		if (address != null)
			System.arraycopy(address, 0, request, 4, 4);
		else
		{
			request[4] = (byte) name.length;
			System.arraycopy(name, 0, request, 5, name.length);
		}
		request[4 + length] = (byte) (port >> 8);
		request[5 + length] = (byte) port;
		SocksConnectRequest.write(stream, request);
		byte[] reply = SocksConnectRequest.read(stream, 4);
		replyCode = reply[1];
		// the bound address and port that end the reply
		switch (reply[3])
		{
			case 1:
				SocksConnectRequest.read(stream, 4 + 2);
				break;
			case 3:
				// A name comes as a length byte, that many bytes, then the 2-byte port; the rest
				// is read even when the code reports a failure.
				SocksConnectRequest.read(stream, (SocksConnectRequest.read(stream, 1)[0] & 0xFF) + 2);
				break;
			case 4:
				SocksConnectRequest.read(stream, 16 + 2);
				break;
			default:
				throw new AsposeException("Unexpected address type in the proxy's reply");
		}
	}
}
