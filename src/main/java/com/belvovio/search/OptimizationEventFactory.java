/*
 * Static factory that builds the optimization progress event data from index id, folder, status
 * and the processed and total segment counts, passed through unchanged; the private constructor
 * prevents instances.
 */
package com.belvovio.search;

/**
 * Creates the event data of the optimization progress event.
 */
final class OptimizationEventFactory {
	private OptimizationEventFactory() {
	}

	static com.belvovio.search.events.OptimizationProgressEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, int processedSegments, int totalSegments) {
		return new com.belvovio.search.events.OptimizationProgressEventArgs(indexId, indexFolder, status, processedSegments, totalSegments);
	}
}
