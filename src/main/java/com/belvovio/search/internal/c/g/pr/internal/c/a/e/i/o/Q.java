package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Name resolution: the addresses of a host, and this machine's name. */
public final class Q {
    private Q() {
    }

    /** The entry of {@code host}: its addresses. An unknown host throws. */
    public static HostEntry aWt(String host) {
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            al[] list = new al[all.length];
            for (int k = 0; k < all.length; k++) {
                list[k] = new al(all[k]);
            }
            return new HostEntry(host, list);
        } catch (UnknownHostException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.WebException("No such host is known: " + host, ex);
        }
    }

    /** This machine's host name. */
    public static String a() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            return "localhost";
        }
    }

    /** A host and its addresses. */
    public static final class HostEntry {
        private final String hostName;
        private final al[] addresses;

        HostEntry(String hostName, al[] addresses) {
            this.hostName = hostName;
            this.addresses = addresses;
        }

        /** The addresses. */
        public al[] nEU() {
            return addresses.clone();
        }
    }
}
