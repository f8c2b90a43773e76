package com.belvovio.search.scaling.results;

import com.belvovio.search.results.FoundDocument;

/**
 * A document found in a shard of a search network.
 */
public interface NetworkFoundDocument {
	/**
	 * Gets the index of the shard that holds the document.
	 */
	int getShardIndex();

	/**
	 * Gets the found document.
	 */
	FoundDocument getFoundDocument();
}
