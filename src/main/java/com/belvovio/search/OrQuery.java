/*
 * Combines two queries with type id 7. It is valid only when neither side is negatable and both
 * sides are valid, and it matches the union of their results.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Finds the documents either of its queries finds.
 */
class OrQuery extends BinaryQuery {
	OrQuery(Stream reader) {
		super(reader);
	}

	OrQuery(SearchQuery left, SearchQuery right) {
		super(left, right);
	}

	@Override
	public String toString() {
		return "(" + left + " OR " + right + ")";
	}

	@Override
	int getTypeId() {
		return 7;
	}

	@Override
	String toQueryString(SearchContext context) {
		// A negatable side is rejected before either side is checked; after that the left side's
		// error wins over the right's.
		if (left.isNegatable() || right.isNegatable())
			return "An argument of the OR query can not be a NOT query.";
		String error = left.toQueryString(context);
		return error != null ? error : right.toQueryString(context);
	}

	@Override
	boolean matchesNothing(SearchContext context) {
		return left.matchesNothing(context) && right.matchesNothing(context);
	}

	@Override
	SearchSet createResultCollector(SearchContext context) {
		// Both sides are evaluated in full, left first, before unite merges their results.
		return left.createResultCollector(context).unite(this, right.createResultCollector(context));
	}
}
