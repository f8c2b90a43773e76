/*
 * Holds the two settings shared by merging and optimizing: an optional cancellation and whether
 * the work runs in the background. They default to null and false, and the setters store values
 * without checks.
 */
package com.belvovio.search.options;

import com.belvovio.search.common.Cancellation;

/**
 * Options of merging indexes or optimizing an index.
 */
public class MergeOptions {
	private Cancellation cancellation;
	private boolean async;

	/**
	 * Gets the cancellation of the operation, or null.
	 */
	public final Cancellation getCancellation() {
		return cancellation;
	}

	/**
	 * Sets the cancellation of the operation.
	 */
	public final void setCancellation(Cancellation value) {
		cancellation = value;
	}

	/**
	 * Gets a value indicating whether the operation runs in the background. The default is false.
	 */
	public final boolean isAsync() {
		return async;
	}

	/**
	 * Sets a value indicating whether the operation runs in the background.
	 */
	public final void setAsync(boolean value) {
		async = value;
	}
}
