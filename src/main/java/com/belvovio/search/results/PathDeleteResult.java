package com.belvovio.search.results;

/**
 * The result of deleting one path or document key from an index.
 */
public abstract class PathDeleteResult {
	/**
	 * Gets a value indicating whether the path or key was deleted.
	 */
	public abstract boolean isSuccess();

	/**
	 * Gets the error message, or an empty string on success.
	 */
	public abstract String getMessage();

	/**
	 * Gets the path or document key.
	 */
	public abstract String getPath();
}
