/*
 * Opens a SOCKS 5 handshake: offers the methods the proxy settings allow and stores the one the
 * server picks.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/** SOCKS 5 method selection (RFC 1928): offers the proxy's authentication methods, the proxy picks one. */
final class SocksMethodSelectionRequest
{
	private final SocksProxy proxy;
	private final e stream;
	private int selectedMethod = 0xFF;

	SocksMethodSelectionRequest(SocksProxy proxy, e stream)
	{
		this.proxy = proxy;
		this.stream = stream;
	}

	/** 0 no authentication, 2 user name and password, 255 none acceptable. */
	int getSelectedMethod()
	{
		return selectedMethod;
	}

	void execute()
	{
		// SocksAuthenticationMethods flags: 1 no authentication, 2 user name and password
		int flags = proxy.getAuthMethod() == 0 ? 1 : proxy.getAuthMethod();
		// A method of 0 counts as flag 1; flags 3 offer both, giving the request 5, 2, 0, 2.
		byte[] methods = new byte[2];
		int count = 0;
		if ((flags & 1) != 0)
			methods[count++] = 0;
		if ((flags & 2) != 0)
			methods[count++] = 2;
		byte[] request = new byte[2 + count];
		request[0] = 5;
		request[1] = (byte) count;
		System.arraycopy(methods, 0, request, 2, count);
		SocksConnectRequest.write(stream, request);
		byte[] reply = SocksConnectRequest.read(stream, 2);
		// The first reply byte must be 5; the second, read unsigned, is the choice, 255 when
		// nothing offered is acceptable.
		if (reply[0] != 5)
			throw new AsposeException("The proxy does not speak SOCKS 5");
		selectedMethod = reply[1] & 0xFF;
	}
}
