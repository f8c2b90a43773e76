/*
 * Message that carries only the sender's correlation id after its header. write and the reading
 * constructor handle that single string the same way.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The answer of a node to its configuration: the node is configured and runs.
 */
class NodeUpdateMessage extends Message {
    static final int TYPE = 15;

    private final String correlationId;

    NodeUpdateMessage(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Object correlationId) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        // String.valueOf gives the text of any object and "null" for null, so a string is always
        // written.
        this.correlationId = String.valueOf(correlationId);
    }

    NodeUpdateMessage(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.correlationId = BinaryHelper.readString(stream);
    }

    /**
     * The correlation of the sending node; its id identifies that node's current run.
     */
    final NodeUpdateMessage getCorrelation() {
        return this;
    }

    final String getId() {
        return correlationId;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeString(correlationId, stream);
    }
}
