/*
 * Pairs a DocumentInfo with a shard index, both fixed at construction, and returns each unchanged
 * through the NetworkDocumentInfo getters.
 */
package com.belvovio.search;

import com.belvovio.search.results.DocumentInfo;
import com.belvovio.search.scaling.results.NetworkDocumentInfo;

/**
 * A document indexed in a shard, with the index of that shard.
 */
final class NetworkDocumentInfoImpl implements NetworkDocumentInfo {
    private final DocumentInfo documentInfo;
    private final int shardIndex;

    NetworkDocumentInfoImpl(DocumentInfo documentInfo, int shardIndex) {
        this.documentInfo = documentInfo;
        this.shardIndex = shardIndex;
    }

    @Override
    public int getShardIndex() {
        return shardIndex;
    }

    @Override
    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }
}
