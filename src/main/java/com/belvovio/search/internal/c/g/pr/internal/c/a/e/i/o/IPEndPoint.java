/*
 * Pairs an IPAddress with a port checked to lie in 0..65535, and converts the pair to
 * InetSocketAddress for TcpSocket.connect.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.net.InetSocketAddress;

/** A network end point: an IP address and a port. */
public class IPEndPoint {
    private final IPAddress address;
    private final int port;

    public IPEndPoint(IPAddress address, int port) {
        // Both ends of the range, 0 and 65535, are accepted.
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException("port");
        }
        this.address = address;
        this.port = port;
    }

    public InetSocketAddress toSocketAddress() {
        return new InetSocketAddress(address.getAddress(), port);
    }

    @Override
    public String toString() {
        return address + ":" + port;
    }
}
