/*
 * Holds what to remove as two final arrays, stored as given, and a result field that stays null
 * until the removal is planned.
 */
package com.belvovio.search;

import com.belvovio.search.results.DeleteResult;

/**
 * A request to remove documents from an index: by their paths in the file system, or by the keys
 * of documents added as streams. Planning the removal fills in the result.
 */
class DeletionRequest {
	/**
	 * Paths of files or folders to remove.
	 */
	final String[] paths;

	/**
	 * Keys of documents to remove; when empty the paths are used.
	 */
	final String[] documentKeys;

	/**
	 * The result, set while the removal is planned.
	 */
	DeleteResult result;

	DeletionRequest(String[] paths, String[] documentKeys) {
		this.paths = paths;
		this.documentKeys = documentKeys;
	}
}
