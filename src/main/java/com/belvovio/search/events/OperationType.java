package com.belvovio.search.events;

/**
 * The type of an index operation.
 */
public enum OperationType {
	/**
	 * Adding documents to the index.
	 */
	Indexing,

	/**
	 * Updating the index.
	 */
	Updating,

	/**
	 * Merging indexes.
	 */
	Merging,

	/**
	 * Optimizing the index.
	 */
	Optimizing,

	/**
	 * Deleting documents from the index.
	 */
	Deleting
}
