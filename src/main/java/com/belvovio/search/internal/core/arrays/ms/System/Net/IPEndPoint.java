/*
 * Pairs an IPAddress with a port checked to lie in 0..65535 inclusive, and converts the pair to an
 * InetSocketAddress for socket calls.
 */
package com.belvovio.search.internal.core.arrays.ms.System.Net;

import java.net.InetSocketAddress;

/** An IP address and port. */
public class IPEndPoint {
    private final IPAddress address;
    private final int port;

    public IPEndPoint(IPAddress address, int port) {
        if (address == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("address");
        if (port < 0 || port > 65535) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("port");
        this.address = address;
        this.port = port;
    }

    public InetSocketAddress toInetSocketAddress() {
        // Builds a new InetSocketAddress on each call from the already resolved address, so no
        // name lookup happens here.
        return new InetSocketAddress(address.toInetAddress(), port);
    }

    public String toString() {
        return address + ":" + port;
    }
}
