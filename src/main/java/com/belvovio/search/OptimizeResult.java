/*
 * Message of type 18 that carries only a request id; the first constructor builds it for sending,
 * the second rebuilds it from a received header and reader.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * The answer of a shard to an optimize request.
 */
class OptimizeResult extends RequestIdMessage {
    static final int TYPE = 18;

    OptimizeResult(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
    }

    OptimizeResult(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
    }
}
