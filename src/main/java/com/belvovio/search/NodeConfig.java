/*
 * Holds one node's configuration and converts it between three forms: direct values, a
 * configuration element read through ServiceSource, and a binary stream. serialize and the stream
 * constructor must keep the same field order. writeXml writes the same attribute names that the
 * ServiceSource constructor reads. A node written either way therefore reads back with the same
 * values. Services are added and written in list order, so their order is preserved in both
 * formats.
 */
package com.belvovio.search;

import com.belvovio.search.internal.compat.runtime.ms.System.IO.Stream;
import com.belvovio.search.internal.compat.runtime.ms.System.Collections.Generic.ArrayList2;

/**
 * One node of the network configuration: its index, the address and port it listens on, the index
 * of the master node, and its services. In the configuration file it is a Node element with Index,
 * Address, Port and MasterIndex attributes and a Services element.
 */
class NodeConfig {
    private final int nodeIndex;
    private final String address;
    private final int port;
    private final int masterIndex;
    private final ArrayList2<ServiceDescriptor> services;

    NodeConfig(int nodeIndex, String address, int port, int masterIndex, ArrayList2<ServiceDescriptor> services) {
        this.nodeIndex = nodeIndex;
        this.address = address;
        this.port = port;
        this.masterIndex = masterIndex;
        this.services = services;
    }

    /**
     * Reads every child of the Services element as a service descriptor, passing null to
     * getElements.
     */
    NodeConfig(ServiceSource source) {
        this.nodeIndex = source.getInt("Index");
        this.address = source.getString("Address");
        this.port = source.getInt("Port");
        this.masterIndex = source.getInt("MasterIndex");
        this.services = new ArrayList2<ServiceDescriptor>();
        ArrayList2<ServiceSource> elements = source.getElement("Services").getElements(null);
        for (int i = 0; i < elements.size(); i++) {
            services.addItem(ServiceDescriptor.fromXml(elements.get_Item(i)));
        }
    }

    /**
     * The service count is read before the services and serves both to size the list and as the
     * loop bound.
     */
    NodeConfig(Stream stream) {
        this.nodeIndex = BinaryHelper.readInt(stream);
        this.address = BinaryHelper.readString(stream);
        this.port = BinaryHelper.readInt(stream);
        this.masterIndex = BinaryHelper.readInt(stream);
        int count = BinaryHelper.readInt(stream);
        this.services = new ArrayList2<ServiceDescriptor>(count);
        for (int i = 0; i < count; i++) {
            services.addItem(ServiceDescriptor.read(stream));
        }
    }

    final int getNodeIndex() {
        return nodeIndex;
    }

    /**
     * Alias of getNodeIndex.
     */
    final int getIndex() {
        return nodeIndex;
    }

    final String getAddress() {
        return address;
    }

    final int getPort() {
        return port;
    }

    final int getMasterIndex() {
        return masterIndex;
    }

    final ArrayList2<ServiceDescriptor> getServices() {
        return services;
    }

    /**
     * Order: index, address, port, master index, service count, then each service. The stream
     * constructor reads exactly this sequence.
     */
    final void serialize(Stream stream) {
        BinaryHelper.writeInt(nodeIndex, stream);
        BinaryHelper.writeString(address, stream);
        BinaryHelper.writeInt(port, stream);
        BinaryHelper.writeInt(masterIndex, stream);
        BinaryHelper.writeInt(services.size(), stream);
        for (int i = 0; i < services.size(); i++) {
            services.get_Item(i).serialize(stream);
        }
    }

    /**
     * Services are written as children of a new Services element, mirroring what the ServiceSource
     * constructor reads.
     */
    final void writeXml(XmlWriter writer) {
        writer.setAttribute("Index", nodeIndex);
        writer.setAttribute("Address", address);
        writer.setAttribute("Port", port);
        writer.setAttribute("MasterIndex", masterIndex);
        XmlWriter servicesWriter = writer.addElement("Services");
        for (int i = 0; i < services.size(); i++) {
            services.get_Item(i).writeXml(servicesWriter);
        }
    }
}
