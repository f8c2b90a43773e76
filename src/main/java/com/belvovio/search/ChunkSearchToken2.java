/*
 * Carries, from one chunk request to the next, everything needed to continue a chunk search: the
 * visited shards, the current shard, the query, the options and the token of the next chunk in
 * that shard. No field is reassigned after construction. The visited shards array, however, is
 * kept and returned as given, so a caller that changes it changes the token.
 */
package com.belvovio.search;

import com.belvovio.search.common.ChunkSearchToken;

import com.belvovio.search.options.SearchOptions;
import com.belvovio.search.scaling.results.NetworkSearchToken;

/**
 * The token of a chunk search in a search network: the shards already searched, the shard being
 * searched, the query and options, and the token of the next chunk in that shard (null when the
 * shard has no more chunks).
 */
final class ChunkSearchToken2 implements NetworkSearchToken {
    private final int[] visitedShards;
    private final int shardIndex;
    private final SearchQueryRequest query;
    private final SearchOptions options;
    private final ChunkSearchToken chunkToken;

    ChunkSearchToken2(int[] visitedShards, int shardIndex, SearchQueryRequest query, SearchOptions options, ChunkSearchToken chunkToken) {
        this.visitedShards = visitedShards;
        this.shardIndex = shardIndex;
        this.query = query;
        this.options = options;
        this.chunkToken = chunkToken;
    }

    final int[] getVisitedShards() {
        return visitedShards;
    }

    final int getShardIndex() {
        return shardIndex;
    }

    final SearchQueryRequest getQuery() {
        return query;
    }

    final SearchOptions getOptions() {
        return options;
    }

    final ChunkSearchToken getChunkToken() {
        return chunkToken;
    }
}
