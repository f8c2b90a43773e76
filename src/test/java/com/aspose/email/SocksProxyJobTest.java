package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.IPAddress;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o.IPEndPoint;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.s.NetworkStream;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.s.TcpSocket;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import org.junit.jupiter.api.Test;

/** A connection is proxied through a SOCKS 4 proxy that this test runs on the loopback address. */
class SocksProxyJobTest
{
	@Test
	void aSocks4ProxyIsAskedToConnect() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			CompletableFuture<byte[]> received = CompletableFuture.supplyAsync(() -> {
				try (Socket peer = server.accept())
				{
					InputStream in = peer.getInputStream();
					// A SOCKS 4 connect request with an empty user id is exactly nine bytes, so
					// reading nine returns once the whole request has arrived.
					byte[] request = in.readNBytes(9);
					// The reply is a zero byte, then 90 for "request granted", then zeroed port
					// and address fields; it is sent so that the client's connect call can finish.
					peer.getOutputStream().write(new byte[] { 0, 90, 0, 0, 0, 0, 0, 0 });
					return request;
				}
				catch (Exception ex)
				{
					throw new RuntimeException(ex);
				}
			});
			TcpSocket socket = new TcpSocket(2, 1, 6);
			socket.connect(new IPEndPoint(new IPAddress(InetAddress.getLoopbackAddress()), server.getLocalPort()));
			NetworkStream stream = new NetworkStream(socket);
			new SocksProxy((byte) 4).connect(stream, "10.0.0.7", 25);
			stream.closeSocket();
			// Version 4, command 1 for connect, port 25 as two big-endian bytes, the four address
			// bytes, and the zero that ends the empty user id.
			assertArrayEquals(new byte[] { 4, 1, 0, 25, 10, 0, 0, 7, 0 }, received.get());
		}
	}
}
