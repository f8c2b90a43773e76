package com.belvovio.search.results;

/**
 * The result of deleting documents from an index.
 */
public abstract class DeleteResult {
	/**
	 * Gets the number of paths or keys that were to be deleted.
	 */
	public abstract int getTotalCount();

	/**
	 * Gets the number of paths or keys that could not be deleted.
	 */
	public abstract int getErrorCount();

	/**
	 * Gets the error messages.
	 */
	public abstract String[] getErrors();

	/**
	 * Gets the result for each path or key, in the order given.
	 */
	public abstract PathDeleteResult[] getResults();
}
