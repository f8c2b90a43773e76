/*
 * Exposes one shard's found image frames by index, with the node and shard that produced them and
 * the token for the remaining shards.
 */
package com.belvovio.search.scaling.results;

import com.belvovio.search.results.FoundImageFrame;

/**
 * The images one shard of a search network found.
 */
public interface NetworkImageSearchResult {
	int getImageCount();

	FoundImageFrame getFoundImage(int index);

	/**
	 * Gets the index of the node that served the shard.
	 */
	int getNodeIndex();

	/**
	 * Index of the shard whose frames these are.
	 */
	int getShardIndex();

	/**
	 * Gets the token that continues the search on other shards, or null when all were searched.
	 */
	NetworkImageSearchToken getNextImageSearchToken();
}
