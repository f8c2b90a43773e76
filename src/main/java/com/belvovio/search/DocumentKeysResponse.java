/*
 * Message that returns a list of document key strings for a request. RequestIdMessage stores the
 * request id and the strings and does all the reading and writing.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * The answer of a shard with the terms of a document.
 */
class DocumentKeysResponse extends RequestIdMessage {
    static final int TYPE = 30;

    DocumentKeysResponse(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, String[] documentKeys) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, true, documentKeys);
    }

    DocumentKeysResponse(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), true);
    }
}
