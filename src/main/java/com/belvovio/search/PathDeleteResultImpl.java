/*
 * An immutable value holding the success flag, message and path passed to create, the only way to
 * build one since the constructor is private; the getters return them unchanged.
 */
package com.belvovio.search;

import com.belvovio.search.results.PathDeleteResult;

/**
 * The result of deleting one path or document key from an index.
 */
class PathDeleteResultImpl extends PathDeleteResult {
	private final boolean success;
	private final String message;
	private final String path;

	private PathDeleteResultImpl(boolean success, String message, String path) {
		this.success = success;
		this.message = message;
		this.path = path;
	}

	static PathDeleteResult create(boolean success, String message, String path) {
		return new PathDeleteResultImpl(success, message, path);
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String getPath() {
		return path;
	}
}
