/*
 * Static helper that builds FileIndexingEventArgs from the index details and the document's key,
 * passing null as the fourth constructor argument.
 */
package com.belvovio.search;

/**
 * Creates the event data of the file indexing event.
 */
final class FileIndexingEventFactory {
	private FileIndexingEventFactory() {
	}

	static com.belvovio.search.events.FileIndexingEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, Document document) {
		return new com.belvovio.search.events.FileIndexingEventArgs(indexId, indexFolder, status, null, document.getDocumentKey());
	}
}
