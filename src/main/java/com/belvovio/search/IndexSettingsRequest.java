/*
 * Builds the message that asks a shard's service for its index settings. The second constructor
 * rebuilds it on receipt from the header and the body read from reader.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * Asks a shard for the settings of its index.
 */
class IndexSettingsRequest extends RequestIdMessage {
    /**
     * Passed to the base constructor as the message type.
     */
    static final int TYPE = 27;

    IndexSettingsRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, false, null);
    }

    IndexSettingsRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), false);
    }
}
