/*
 * Sends the proxy's user name and password in the SOCKS 5 user and password sub-negotiation and
 * records whether the proxy accepted them.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** SOCKS 5 user name and password authentication (RFC 1929). */
final class SocksAuthenticationRequest
{
	private final SocksProxy proxy;
	private final e stream;
	private boolean success;

	SocksAuthenticationRequest(SocksProxy proxy, e stream)
	{
		this.proxy = proxy;
		this.stream = stream;
	}

	boolean isSuccess()
	{
		return success;
	}

	void execute()
	{
		byte[] user = SocksConnectRequest.bytes(proxy.getUsername());
		byte[] password = SocksConnectRequest.bytes(proxy.getPassword());
		// Version 1, user length, user, password length, password; bytes caps each field at 255 so
		// each length fits one byte, and a 3-byte user with a 5-byte password gives 3 + 3 + 5 = 11
		// bytes.
		byte[] request = new byte[3 + user.length + password.length];
		request[0] = 1;
		request[1] = (byte) user.length;
		System.arraycopy(user, 0, request, 2, user.length);
		request[2 + user.length] = (byte) password.length;
		System.arraycopy(password, 0, request, 3 + user.length, password.length);
		SocksConnectRequest.write(stream, request);
		byte[] reply = SocksConnectRequest.read(stream, 2);
		// The reply is a version byte and a status; only status 0 counts as success.
		success = reply[1] == 0;
	}
}
