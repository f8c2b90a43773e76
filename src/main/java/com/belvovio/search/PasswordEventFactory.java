/*
 * Static factory that builds password required event data from index id, folder, status and file
 * path; the fourth constructor argument is always null.
 */
package com.belvovio.search;

/**
 * Creates the event data of the password required event.
 */
final class PasswordEventFactory {
	private PasswordEventFactory() {
	}

	static com.belvovio.search.events.PasswordRequiredEventArgs create(com.belvovio.search.internal.compat.runtime.ms.System.Guid indexId, String indexFolder, com.belvovio.search.common.IndexStatus status, String filePath) {
		return new com.belvovio.search.events.PasswordRequiredEventArgs(indexId, indexFolder, status, null, filePath);
	}
}
