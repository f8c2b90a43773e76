/*
 * Lists the states a node can be in: ready, or busy with one kind of indexing work.
 */
package com.belvovio.search.scaling;

/**
 * The state of a search network node.
 */
public enum SearchNetworkStatus {
	/**
	 * The node is configured and waits for work.
	 */
	Ready,
	Indexing,
	Deleting,
	Optimizing,
	Synchronizing,
	ChangingAttributes
}
