/*
 * Describes a node service by a type code, an index and a name, and moves it between three forms:
 * the binary stream form (serialize and read), the configuration XML form (writeXml and fromXml),
 * and the running service (createService). The type code picks both the XML element name, through
 * ELEMENT_NAMES, and the concrete subclass, through create, so the constants, the array order and
 * the switch must stay in step.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.IO.r;
import com.belvovio.search.internal.core.api.ms.System.IO.Stream;
import com.belvovio.search.scaling.SearchNetworkNode;

/**
 * Describes one service of a node in the network configuration: its index, which is unique in the
 * network, its name, and its type, which decides the service the node runs for it. In the
 * configuration file each service is an element named after its type (Indexer, Searcher, Batch,
 * Shard) with Index and Name attributes.
 */
abstract class ServiceDescriptor {
    static final int INDEXER = 0;
    static final int SEARCHER = 1;
    static final int BATCH = 2;
    static final int SHARD = 3;
    /**
     * Indexed by the type constants, so INDEXER maps to "Indexer" and SHARD to "Shard"; writeXml
     * throws ArrayIndexOutOfBoundsException for a type outside 0 to 3.
     */
    private static final String[] ELEMENT_NAMES = {"Indexer", "Searcher", "Batch", "Shard"};

    private final int serviceIndex;
    private final String serviceAddress;

    ServiceDescriptor(int serviceIndex, String serviceAddress) {
        this.serviceIndex = serviceIndex;
        this.serviceAddress = serviceAddress;
    }

    ServiceDescriptor(r reader) {
        // Unlike read, this constructor expects the stream to start at the index, with no type
        // code before it.
        Stream stream = Message.toStream(reader);
        this.serviceIndex = BinaryHelper.readInt(stream);
        this.serviceAddress = BinaryHelper.readNullableString(stream);
    }

    ServiceDescriptor(ServiceSource source) {
        this(source.getInt("Index"), source.getString("Name"));
    }

    final int getServiceIndex() {
        return serviceIndex;
    }

    /**
     * Like getShardIndex and getNodeIndex below, this returns serviceIndex itself.
     */
    final int getServiceId() {
        return serviceIndex;
    }

    final int getShardIndex() {
        return serviceIndex;
    }

    final int getNodeIndex() {
        return serviceIndex;
    }

    final String getServiceAddress() {
        return serviceAddress;
    }

    abstract int getServiceType();

    /**
     * Creates the service that a node runs for this descriptor.
     */
    abstract NetworkNode createNetworkNode(SearchNetworkNode searchNetworkNode);

    final NetworkNode createService(SearchNetworkNode searchNetworkNode) {
        return createNetworkNode(searchNetworkNode);
    }

    /**
     * Writes the type, then the index and the name; read reads it back.
     */
    final void serialize(Stream stream) {
        // The type goes first so that read can choose the subclass before reading the rest; the
        // name may be null.
        BinaryHelper.writeInt(getServiceType(), stream);
        BinaryHelper.writeInt(serviceIndex, stream);
        BinaryHelper.writeNullableString(serviceAddress, stream);
    }

    final void writeXml(XmlWriter parent) {
        XmlWriter writer = parent.addElement(ELEMENT_NAMES[getServiceType()]);
        writer.setAttribute("Index", serviceIndex);
        writer.setAttribute("Name", serviceAddress);
    }

    static ServiceDescriptor read(Stream stream) {
        int type = BinaryHelper.readInt(stream);
        int index = BinaryHelper.readInt(stream);
        return create(type, index, BinaryHelper.readNullableString(stream));
    }

    static ServiceDescriptor fromXml(ServiceSource source) {
        // The position of the matching name in ELEMENT_NAMES becomes the type code, so an element
        // named Batch gives type 2.
        for (int type = 0; type < ELEMENT_NAMES.length; type++) {
            if (ELEMENT_NAMES[type].equals(source.getName())) {
                return create(type, source.getInt("Index"), source.getString("Name"));
            }
        }
        throw new IllegalArgumentException("Unknown service in the configuration: " + source.getName());
    }

    /**
     * Throws for any code outside 0 to 3, which also rejects an unknown type read from a stream.
     */
    static ServiceDescriptor create(int type, int index, String name) {
        switch (type) {
            case INDEXER:
                return new IndexerServiceDescriptor(index, name);
            case SEARCHER:
                return new SearcherServiceDescriptor(index, name);
            case BATCH:
                return new BatchServiceNode(index, name);
            case SHARD:
                return new ShardService(index, name);
            default:
                throw new IllegalArgumentException("Unknown service type: " + type);
        }
    }
}
