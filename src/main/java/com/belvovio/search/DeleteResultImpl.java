/*
 * Holder for the outcome of deleting from an index, built through create. The counts are returned
 * as given, and the arrays are cloned on every get.
 */
package com.belvovio.search;

import com.belvovio.search.results.DeleteResult;
import com.belvovio.search.results.PathDeleteResult;

/**
 * The result of deleting documents from an index.
 */
class DeleteResultImpl extends DeleteResult {
	private final PathDeleteResult[] results;
	private final int totalCount;
	private final int errorCount;
	private final String[] errors;

	private DeleteResultImpl(PathDeleteResult[] results, int totalCount, int errorCount, String[] errors) {
		this.results = results;
		this.totalCount = totalCount;
		this.errorCount = errorCount;
		this.errors = errors;
	}

	static DeleteResult create(PathDeleteResult[] results, int totalCount, int errorCount, String[] errors) {
		return new DeleteResultImpl(results, totalCount, errorCount, errors);
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int getErrorCount() {
		return errorCount;
	}

	@Override
	public String[] getErrors() {
		// Each call returns a new array, but the elements in it are the same objects as the stored
		// ones.
		return errors.clone();
	}

	@Override
	public PathDeleteResult[] getResults() {
		return results.clone();
	}
}
