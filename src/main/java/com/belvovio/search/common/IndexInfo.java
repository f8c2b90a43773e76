package com.belvovio.search.common;

/**
 * Information on an index.
 */
public abstract class IndexInfo {
	/**
	 * Gets the id of the index.
	 */
	public abstract String getIndexId();

	/**
	 * Gets the folder of the index, or an empty string for an index in memory.
	 */
	public abstract String getIndexFolder();

	/**
	 * Gets the status of the index.
	 */
	public abstract IndexStatus getIndexStatus();

	/**
	 * Gets the version of the index format.
	 */
	public abstract String getVersion();

	/**
	 * Gets the number of segments of the index.
	 */
	public abstract int getSegmentCount();

	/**
	 * Gets the number of distinct terms in the index.
	 */
	public abstract int getTermCount();
}
