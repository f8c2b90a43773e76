/*
 * Holds a node's current status, which only subclasses can change through setStatus and anyone can
 * read.
 */
package com.belvovio.search.scaling.events;

import com.belvovio.search.scaling.SearchNetworkStatus;

/**
 * The events and the state of a search network node.
 */
public abstract class NodeEventHub {
	/**
	 * Volatile so that a status set on one thread is seen by readers on other threads.
	 */
	private volatile SearchNetworkStatus status;

	protected NodeEventHub() {
	}

	/**
	 * Gets the state of the node; null until the node has started.
	 */
	public final SearchNetworkStatus getStatus() {
		return status;
	}

	protected final void setStatus(SearchNetworkStatus value) {
		status = value;
	}
}
