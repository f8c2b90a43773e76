/*
 * A request message that carries nothing beyond its type and request id: the base class writes and
 * reads every field, and the reading constructor turns the reader into a stream before handing it
 * over.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * Asks a shard to write what it holds in memory.
 */
class FlushRequest extends RequestIdMessage {
    static final int TYPE = 35;

    FlushRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
    }

    FlushRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
    }
}
