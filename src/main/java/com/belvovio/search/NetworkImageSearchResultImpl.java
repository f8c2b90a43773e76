/*
 * Immutable holder for one shard's image search answer: the frames found, the node and shard that
 * answered, and the token that resumes the search. The frame array is stored as given and read by
 * position.
 */
package com.belvovio.search;

import com.belvovio.search.results.FoundImageFrame;
import com.belvovio.search.scaling.results.NetworkImageSearchResult;
import com.belvovio.search.scaling.results.NetworkImageSearchToken;

/**
 * The images one shard found, with the token that continues the search on the other shards.
 */
final class NetworkImageSearchResultImpl implements NetworkImageSearchResult {
    private final FoundImageFrame[] frames;
    private final int nodeIndex;
    private final int shardIndex;
    private final NetworkImageSearchToken nextToken;

    NetworkImageSearchResultImpl(FoundImageFrame[] frames, int nodeIndex, int shardIndex, NetworkImageSearchToken nextToken) {
        this.frames = frames;
        this.nodeIndex = nodeIndex;
        this.shardIndex = shardIndex;
        this.nextToken = nextToken;
    }

    @Override
    public int getImageCount() {
        return frames.length;
    }

    @Override
    public FoundImageFrame getFoundImage(int index) {
        // Indexes the array directly, so valid positions run from 0 to getImageCount() - 1. Any
        // other index throws ArrayIndexOutOfBoundsException.
        return frames[index];
    }

    @Override
    public int getNodeIndex() {
        return nodeIndex;
    }

    @Override
    public int getShardIndex() {
        return shardIndex;
    }

    @Override
    public NetworkImageSearchToken getNextImageSearchToken() {
        // Returns the token exactly as the constructor received it, with no check.
        return nextToken;
    }
}
