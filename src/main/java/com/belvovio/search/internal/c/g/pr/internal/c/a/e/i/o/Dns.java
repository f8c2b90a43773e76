/*
 * Static lookups over InetAddress: getHostEntry resolves a name to all its addresses and wraps
 * each one in IPAddress inside a HostEntry, and getHostName reports the local machine's name.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Name resolution: the addresses of a host, and this machine's name. */
public final class Dns {
    private Dns() {
    }

    /** The entry of {@code host}: its addresses. An unknown host throws. */
    public static HostEntry getHostEntry(String host) {
        try {
            // getAllByName also accepts address literals. A name that can't be resolved lands in
            // the catch and is rethrown as WebException.
            InetAddress[] all = InetAddress.getAllByName(host);
            IPAddress[] list = new IPAddress[all.length];
            for (int k = 0; k < all.length; k++) {
                list[k] = new IPAddress(all[k]);
            }
            return new HostEntry(host, list);
        } catch (UnknownHostException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException("No such host is known: " + host, ex);
        }
    }

    /** This machine's host name. */
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            // When the local host can't be resolved, the name falls back to "localhost" rather
            // than failing.
            return "localhost";
        }
    }

    /** A host and its addresses. */
    public static final class HostEntry {
        private final String hostName;
        private final IPAddress[] addresses;

        HostEntry(String hostName, IPAddress[] addresses) {
            this.hostName = hostName;
            this.addresses = addresses;
        }

        /** The addresses. */
        public IPAddress[] getAddressList() {
            // Returns a copy of the array so callers can't change the entry's own array, but the
            // IPAddress objects in it are shared.
            return addresses.clone();
        }
    }
}
