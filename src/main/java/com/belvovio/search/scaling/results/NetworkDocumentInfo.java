package com.belvovio.search.scaling.results;

import com.belvovio.search.results.DocumentInfo;

/**
 * A document indexed in a shard of a search network.
 */
public interface NetworkDocumentInfo {
	/**
	 * Gets the index of the shard that holds the document.
	 */
	int getShardIndex();

	/**
	 * Gets the document.
	 */
	DocumentInfo getDocumentInfo();
}
