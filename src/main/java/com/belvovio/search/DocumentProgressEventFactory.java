/*
 * Builds progress event data for one document, naming an item inside a container by its container
 * path and inner path joined with a backslash.
 */
package com.belvovio.search;

/**
 * Creates the event data of the operation progress event of one document.
 */
final class DocumentProgressEventFactory {
	private DocumentProgressEventFactory() {
	}

	static com.belvovio.search.events.OperationProgressEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, int totalCount, int processedCount, int currentPercent, String filePath, String innerPath, com.belvovio.search.common.DocumentStatus documentStatus) {
		// The args compute the percentage from the counts, which gives currentPercent again.
		String path = innerPath == null || innerPath.isEmpty() ? filePath : filePath + "\\" + innerPath;
		return new com.belvovio.search.events.OperationProgressEventArgs(indexId, indexFolder, status, totalCount,
				processedCount, 0, path, documentStatus, null);
	}
}
