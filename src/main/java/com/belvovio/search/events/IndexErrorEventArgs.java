/*
 * Event data for an index error: the index id, folder, status and message go to the base class,
 * and this class adds whether the error was critical.
 */
package com.belvovio.search.events;

import com.belvovio.search.common.IndexStatus;
import com.belvovio.search.internal.compat.runtime.ms.System.Guid;

/**
 * Provides data for the error occurred event.
 */
public class IndexErrorEventArgs extends BaseIndexEventArgs {
	/**
	 * Set once in the constructor and never changed.
	 */
	private final boolean critical;

	/**
	 * Initializes a new instance of the {@link IndexErrorEventArgs} class.
	 */
	public IndexErrorEventArgs(Guid indexId, String indexFolder, IndexStatus status, String message, boolean critical) {
		super(indexId, indexFolder, status, message);
		this.critical = critical;
	}

	/**
	 * Gets a value indicating whether the error moved the index to the failed state.
	 */
	public final boolean isCritical() {
		return critical;
	}
}
