/*
 * Wraps an InetAddress. parse checks the text against rough IPv4 and IPv6 shapes before calling
 * InetAddress.getByName, and turns any rejection into FormatException.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.o;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** An IP address. */
public class IPAddress {
    private final InetAddress address;

    public IPAddress(InetAddress address) {
        this.address = address;
    }

    /** Parses an IPv4 or IPv6 literal; anything else throws a format error (no name lookup). */
    public static IPAddress parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("ipString");
        }
        String t = text.trim();
        boolean v4 = t.matches("\\d{1,3}(\\.\\d{1,3}){3}");
        // Any text with a colon that is made of hex digits, dots, colons, '%' and word characters,
        // with optional brackets, counts as IPv6.
        boolean v6 = t.contains(":") && t.matches("\\[?[0-9A-Fa-f:.%\\w]+\\]?");
        if (!v4 && !v6) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("An invalid IP address was specified.");
        }
        try {
            return new IPAddress(InetAddress.getByName(t));
        } catch (UnknownHostException ex) {
            throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException("An invalid IP address was specified.");
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return address.getHostAddress();
    }
}
