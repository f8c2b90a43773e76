/*
 * Static factory that builds the operation finished event data, passing operation type, index id,
 * folder, status and message through unchanged; the private constructor prevents instances.
 */
package com.belvovio.search;

/**
 * Creates the event data of the operation finished event.
 */
final class OperationEventFactory {
	private OperationEventFactory() {
	}

	static com.belvovio.search.events.OperationFinishedEventArgs create(com.belvovio.search.events.OperationType operationType, com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, String message) {
		return new com.belvovio.search.events.OperationFinishedEventArgs(operationType, indexId, indexFolder, status, message);
	}
}
