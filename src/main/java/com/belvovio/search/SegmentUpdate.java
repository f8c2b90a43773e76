/*
 * A request-id message a shard sends back once its data is written; it is built from ids to send,
 * or from a received header and reader.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * The answer of a shard that it has written its data.
 */
class SegmentUpdate extends RequestIdMessage {
    /**
     * The message type id the sending constructor passes to the base class.
     */
    static final int TYPE = 36;

    SegmentUpdate(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
    }

    SegmentUpdate(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
    }
}
