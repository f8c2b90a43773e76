/*
 * Sends document keys to the indexer as a request-id message. RequestIdMessage holds the keys, and
 * both constructors pass it the flag true.
 */
package com.belvovio.search;

import com.belvovio.search.internal.c.a.ms.System.Guid;

/**
 * Tells the indexer which documents a shard changed during a synchronization.
 */
class ChangeNotification extends RequestIdMessage {
    static final int TYPE = 38;

    ChangeNotification(int nodeIndex, int serviceIndex, int targetNodeIndex, int targetServiceIndex, Guid requestId, String[] documentKeys) {
        super(nodeIndex, serviceIndex, targetNodeIndex, targetServiceIndex, TYPE, requestId, true, documentKeys);
    }

    ChangeNotification(MessageHeader header, com.belvovio.search.internal.c.a.ms.System.IO.r reader) {
        super(header, toStream(reader), true);
    }
}
