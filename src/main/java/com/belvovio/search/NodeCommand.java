/*
 * Message that carries a command string and a broadcast flag between nodes. After the header it is
 * written as a boolean, then a nullable string, and it is read back in the same order.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * A command for the nodes of the network; a broadcast command is handled by every node, any other is forwarded by the master.
 */
class NodeCommand extends Message {
    /**
     * Message type placed in the header by the sending constructor.
     */
    static final int TYPE = 16;

    private final boolean broadcast;
    private final String command;

    NodeCommand(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, boolean broadcast, String command) {
        super(new QueryParams(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE));
        this.broadcast = broadcast;
        this.command = command;
    }

    NodeCommand(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header);
        Stream stream = toStream(reader);
        this.broadcast = BinaryHelper.readBoolean(stream);
        // Nullable on both sides, so a null command survives the round trip.
        this.command = BinaryHelper.readNullableString(stream);
    }

    final boolean isBroadcast() {
        return broadcast;
    }

    final String getCommand() {
        return command;
    }

    @Override
    public void write(Stream stream) {
        getHeader().write(stream);
        BinaryHelper.writeBoolean(broadcast, stream);
        BinaryHelper.writeNullableString(command, stream);
    }
}
