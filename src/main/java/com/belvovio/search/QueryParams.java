/*
 * Carries the five-int header of a network message: one constructor takes the values, the other
 * reads them from a stream, and write puts them back in the same order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The header of a message between the nodes of a search network: the sending node and service,
 * the receiving node and service, and the message type, which selects the reader of the body.
 * Service 0 stands for the node itself.
 */
class QueryParams {
    private final int nodeIndex;
    private final int serviceIndex;
    private final int targetNodeIndex;
    private final int nodeId;
    private final int messageType;

    QueryParams(int nodeIndex, int serviceIndex, int targetNodeIndex, int nodeId, int messageType) {
        this.nodeIndex = nodeIndex;
        this.serviceIndex = serviceIndex;
        this.targetNodeIndex = targetNodeIndex;
        this.nodeId = nodeId;
        this.messageType = messageType;
    }

    QueryParams(Stream stream) {
        // Java evaluates arguments left to right, so the five reads fill nodeIndex, serviceIndex,
        // targetNodeIndex, nodeId and messageType in the order write emits them; reordering either
        // side breaks the format.
        this(BinaryHelper.readInt(stream), BinaryHelper.readInt(stream), BinaryHelper.readInt(stream),
            BinaryHelper.readInt(stream), BinaryHelper.readInt(stream));
    }

    /**
     * Gets the index of the sending node.
     */
    final int getNodeIndex() {
        return nodeIndex;
    }

    /**
     * Gets the index of the sending service.
     */
    final int getServiceIndex() {
        return serviceIndex;
    }

    /**
     * Gets the index of the receiving node.
     */
    final int getTargetNodeIndex() {
        return targetNodeIndex;
    }

    /**
     * Gets the index of the receiving service; 0 for the node itself.
     */
    final int getNodeId() {
        return nodeId;
    }

    /**
     * The message type is the last of the five ints.
     */
    final int getMessageType() {
        return messageType;
    }

    final void writeTo(Stream stream) {
        // writeTo and write emit the same bytes.
        write(stream);
    }

    final void write(Stream stream) {
        // Nothing else is written, so a header always takes exactly five ints.
        BinaryHelper.writeInt(nodeIndex, stream);
        BinaryHelper.writeInt(serviceIndex, stream);
        BinaryHelper.writeInt(targetNodeIndex, stream);
        BinaryHelper.writeInt(nodeId, stream);
        BinaryHelper.writeInt(messageType, stream);
    }
}
