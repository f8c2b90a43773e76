/*
 * A message of type 7 that carries a request id and the keys of the documents to delete. Both
 * constructors pass true to RequestIdMessage, one for sending and one for reading.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * Asks a shard to delete documents from its index.
 */
class DeleteDocumentsRequest extends RequestIdMessage {
    static final int TYPE = 7;

    DeleteDocumentsRequest(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, String[] documentKeys) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, true, documentKeys);
    }

    DeleteDocumentsRequest(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), true);
    }
}
