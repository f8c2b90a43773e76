package com.belvovio.search.results;

import com.belvovio.search.common.ChunkSearchToken;

import java.util.Date;

/**
 * The result of a search: the found documents and what the search reported.
 */
public abstract class SearchResult implements Iterable<FoundDocument>, java.io.Serializable {
	/**
	 * Gets the number of found documents.
	 */
	public abstract int getDocumentCount();

	/**
	 * Gets the total number of occurrences of the found terms.
	 */
	public abstract int getOccurrenceCount();

	/**
	 * Gets a value indicating whether the result was cut short by a search limit.
	 */
	public abstract boolean getTruncated();

	/**
	 * Gets the warnings of the search, or null.
	 */
	public abstract String getWarnings();

	/**
	 * Gets the token that continues a chunk search, or null when it is finished.
	 */
	public abstract ChunkSearchToken getNextChunkSearchToken();

	/**
	 * Gets the start time of the search.
	 */
	public abstract Date getStartTime();

	/**
	 * Gets the end time of the search.
	 */
	public abstract Date getEndTime();

	/**
	 * Gets the search duration in seconds.
	 */
	public abstract double getSearchDuration();

	/**
	 * Gets the found document at the specified index.
	 *
	 * @param documentIndex Index of the found document.
	 * @return The found document.
	 */
	public abstract FoundDocument getFoundDocument(int documentIndex);
}
