/*
 * A message of type 14 that carries a NodeConfiguration. One constructor builds it for sending,
 * the other rebuilds it from a received header and reader. write emits the header and then the
 * configuration, and the reading constructor expects the body after the header to be just that
 * configuration.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Carries the network configuration from the master to a node.
 */
class ConfigureNodeMessage extends Message {
    static final int TYPE = 14;

    private final NodeConfiguration configuration;

    ConfigureNodeMessage(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, NodeConfiguration configuration) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.configuration = configuration;
    }

    ConfigureNodeMessage(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.configuration = new NodeConfiguration((com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream) stream);
    }

    final NodeConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        configuration.writeTo((com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream) stream);
    }
}
