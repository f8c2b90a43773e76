/*
 * Resolves a host name or address text through InetAddress.getAllByName and wraps each result in
 * this package's IPAddress.
 */
package com.belvovio.search.internal.core.arrays.ms.System.Net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Host name resolution. */
public class Dns {
    protected Dns() {
    }

    /** The addresses of a host name or address text; an unknown host throws. */
    public static IPAddress[] resolve(String host) {
        if (host == null) throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentNullException("hostName");
        try {
            // An IP literal is parsed without a lookup; a name may yield several addresses, and
            // the loop keeps them in the returned order.
            InetAddress[] all = InetAddress.getAllByName(host);
            IPAddress[] result = new IPAddress[all.length];
            for (int i = 0; i < all.length; i++) result[i] = new IPAddress(all[i]);
            return result;
        } catch (UnknownHostException e) {
            // The caught UnknownHostException is kept as the cause.
            throw new com.belvovio.search.internal.compat.runtime.ms.System.InvalidOperationException("No such host is known: " + host, e);
        }
    }
}
