/*
 * Checks and evaluates an AND of two queries; a negatable side is subtracted from the other side's
 * results instead of intersected with them.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Finds the documents both of its queries find. A NOT query as one argument removes the documents it finds from those of the other.
 */
class AndQuery extends BinaryQuery {
	AndQuery(Stream reader) {
		super(reader);
	}

	AndQuery(SearchQuery left, SearchQuery right) {
		super(left, right);
	}

	@Override
	public String toString() {
		return "(" + left + " AND " + right + ")";
	}

	@Override
	int getTypeId() {
		return 8;
	}

	@Override
	String toQueryString(SearchContext context) {
		// Without a positive argument there is nothing to remove documents from.
		if (left.isNegatable() && right.isNegatable())
			return "At least one argument of the AND query must not be a NOT query.";
		// The left side is checked before the right, so only the left side's error is reported
		// when both fail.
		String error = left.toQueryString(context);
		return error != null ? error : right.toQueryString(context);
	}

	@Override
	boolean matchesNothing(SearchContext context) {
		// A negatable side that matches nothing removes nothing. A AND NOT B is therefore empty
		// when A finds nothing, not when B finds nothing.
		return !left.isNegatable() && left.matchesNothing(context) || !right.isNegatable() && right.matchesNothing(context);
	}

	@Override
	SearchSet createResultCollector(SearchContext context) {
		// The side that is not negatable always supplies the base set: A AND NOT B is A minus B,
		// and NOT A AND B is B minus A.
		if (right.isNegatable())
			return left.createResultCollector(context).exclude(this, right.createResultCollector(context));
		if (left.isNegatable())
			return right.createResultCollector(context).exclude(this, left.createResultCollector(context));
		return left.createResultCollector(context).intersect(this, right.createResultCollector(context));
	}
}
