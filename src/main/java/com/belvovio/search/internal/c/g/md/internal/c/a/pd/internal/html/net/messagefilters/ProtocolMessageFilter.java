/*
 * Lets a message handler accept only requests whose URI protocol is in a fixed list. The
 * constructor stores each given protocol with a trailing colon, and match compares every stored
 * entry with the protocol of the request URI through NullValue.equals, stopping at the first that
 * is equal.
 */
package com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.messagefilters;

import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.html.net.MessageFilter;
import com.belvovio.search.internal.c.g.md.internal.c.a.pd.internal.ms.System.NullValue;

/**
 * Provides a method to filter messages by protocol.
 */
public class ProtocolMessageFilter extends MessageFilter {

    /**
     * Normalized protocol names that always end with ":"; for example "http" is stored as "http:",
     * while "https:" is kept unchanged.
     */
    private final String[] protocols;

    /**
     * Creates a new instance of protocol message filter.
     *
     * @param protocols Allowed protocols.
     */
    public ProtocolMessageFilter(String... protocols) {
        String[] normalizedProtocols = new String[protocols.length];
        for (int i = 0; i < protocols.length; i++)
            normalizedProtocols[i] = NullValue.endsWith(protocols[i], ":") ? protocols[i]
                    : NullValue.concat(new Object[]{protocols[i], Character.valueOf(':')});
        this.protocols = normalizedProtocols;
    }

    @Override
    public boolean match(INetworkOperationContext context) {
        // With no protocols given, the loop never runs and match returns false.
        for (final String protocol : protocols) {
            if (NullValue.equals(protocol, context.getRequest().getRequestUri().getProtocol(),
                    (short) 5))
                return true;
        }

        return false;
    }
}
