/*
 * Builds the event data for an index's status change from the index id, folder and new status,
 * passing null as the remaining argument.
 */
package com.belvovio.search;

/**
 * Creates the event data of the status changed event.
 */
final class StatusEventFactory {
	private StatusEventFactory() {
	}

	static com.belvovio.search.events.BaseIndexEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status) {
		return new com.belvovio.search.events.BaseIndexEventArgs(indexId, indexFolder, status, null);
	}
}
