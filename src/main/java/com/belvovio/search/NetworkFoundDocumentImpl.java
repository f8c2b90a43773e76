/*
 * Immutable pairing of a found document with the index of the shard that produced it. Both values
 * are set once in the constructor and returned unchanged by the getters.
 */
package com.belvovio.search;

import com.belvovio.search.results.FoundDocument;
import com.belvovio.search.scaling.results.NetworkFoundDocument;

/**
 * A document found in a shard, with the index of that shard.
 */
final class NetworkFoundDocumentImpl implements NetworkFoundDocument {
    private final FoundDocument foundDocument;
    private final int shardIndex;

    NetworkFoundDocumentImpl(FoundDocument foundDocument, int shardIndex) {
        this.foundDocument = foundDocument;
        this.shardIndex = shardIndex;
    }

    @Override
    public int getShardIndex() {
        return shardIndex;
    }

    @Override
    public FoundDocument getFoundDocument() {
        return foundDocument;
    }
}
