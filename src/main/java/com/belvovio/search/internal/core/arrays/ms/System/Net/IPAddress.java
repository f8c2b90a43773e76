/*
 * Wraps a non-null java.net.InetAddress, returning it as given and printing it as its numeric host
 * address.
 */
package com.belvovio.search.internal.core.arrays.ms.System.Net;

import java.net.InetAddress;

/** An IP address. */
public class IPAddress {
    private final InetAddress address;

    public IPAddress(InetAddress address) {
        // Rejecting null here lets toString call getHostAddress without a check.
        if (address == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("address");
        this.address = address;
    }

    public InetAddress toInetAddress() {
        return address;
    }

    public String toString() {
        return address.getHostAddress();
    }
}
