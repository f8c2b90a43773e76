/*
 * Message of type 17 that carries only a request id; the first constructor builds it for sending,
 * the second rebuilds it from a received header and reader.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * Asks a shard to optimize its index.
 */
class OptimizeRequest extends RequestIdMessage {
    static final int TYPE = 17;

    OptimizeRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
    }

    OptimizeRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
    }
}
