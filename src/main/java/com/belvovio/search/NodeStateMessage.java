/*
 * Message that carries the network state together with the sending node's correlation id. After
 * the header it is written as a string, three string arrays and an int array. The sending
 * constructor stores the arrays as given, and the reading constructor restores them in the same
 * order that write writes them.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The state of the network that the master publishes: the names of the indexer services, and the tags and addresses of the shard services with their service indexes.
 */
class NodeStateMessage extends Message {
    static final int TYPE = 1;

    private final String[] names;
    private final String[] tags;
    private final String[] addresses;
    private final int[] serviceIndices;
    private final String correlationId;

    NodeStateMessage(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Object correlationId, String[] names, String[] tags, String[] addresses, int[] serviceIndices) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        // String.valueOf turns any correlation object into its text, and a null one into the text
        // "null", so the string written is never null.
        this.correlationId = String.valueOf(correlationId);
        this.names = names;
        this.tags = tags;
        this.addresses = addresses;
        this.serviceIndices = serviceIndices;
    }

    /**
     * Reads the correlation id first, then the names, tags, addresses and service indexes,
     * mirroring write. The two must change together.
     */
    NodeStateMessage(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.correlationId = BinaryHelper.readString(stream);
        this.names = BinaryHelper.readStringArray(stream);
        this.tags = BinaryHelper.readStringArray(stream);
        this.addresses = BinaryHelper.readStringArray(stream);
        this.serviceIndices = readInts(stream);
    }

    /**
     * The correlation of the sending node; its id identifies that node's current run.
     */
    final NodeStateMessage getCorrelation() {
        return this;
    }

    final String getId() {
        return correlationId;
    }

    final String[] getNames() {
        return names;
    }

    final String[] getTags() {
        return tags;
    }

    final String[] getAddresses() {
        return addresses;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeString(correlationId, stream);
        BinaryHelper.writeStringArray(names, stream);
        BinaryHelper.writeStringArray(tags, stream);
        BinaryHelper.writeStringArray(addresses, stream);
        writeInts(serviceIndices, stream);
    }
}
