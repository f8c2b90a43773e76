/*
 * Static helper that is never instantiated. create passes its arguments to the IndexErrorEventArgs
 * constructor unchanged and in the same order.
 */
package com.belvovio.search;

/**
 * Creates the event data of the error occurred event.
 */
final class ErrorEventFactory {
	private ErrorEventFactory() {
	}

	static com.belvovio.search.events.IndexErrorEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, String message, boolean isCritical) {
		return new com.belvovio.search.events.IndexErrorEventArgs(indexId, indexFolder, status, message, isCritical);
	}
}
