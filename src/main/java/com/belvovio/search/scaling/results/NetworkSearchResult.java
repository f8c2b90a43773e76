/*
 * One chunk of a network search: the documents one shard found, with its truncation flag,
 * warnings, timing, serving node and the token for the next chunk.
 */
package com.belvovio.search.scaling.results;

import java.util.Date;

/**
 * A chunk of the results of a search in a search network: the documents one shard found.
 */
public interface NetworkSearchResult {
	/**
	 * Gets the number of found documents.
	 */
	int getDocumentCount();

	/**
	 * Gets a found document.
	 */
	NetworkFoundDocument getFoundDocument(int index);

	/**
	 * Gets whether the result was cut at the limit of the search options.
	 */
	boolean getTruncated();

	/**
	 * Gets the warnings of the search.
	 */
	String getWarnings();

	/**
	 * When the search of this chunk began; getEndTime gives when it ended.
	 */
	Date getStartTime();

	Date getEndTime();

	/**
	 * Gets the index of the node that served the shard.
	 */
	int getNodeIndex();

	/**
	 * Gets the token that continues the search, or null when the search is complete.
	 */
	NetworkSearchToken getNextChunkSearchToken();
}
