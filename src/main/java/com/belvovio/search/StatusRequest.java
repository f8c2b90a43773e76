/*
 * Builds the message that asks a shard to synchronize, sent with message type TYPE and a request
 * id. The second constructor rebuilds a received request from its header and from the stream made
 * from the reader.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * Asks a shard to synchronize its index with its documents; the shard answers with a
 * ChangeNotification.
 */
class StatusRequest extends RequestIdMessage {
    static final int TYPE = 37;

    StatusRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
    }

    StatusRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
    }
}
