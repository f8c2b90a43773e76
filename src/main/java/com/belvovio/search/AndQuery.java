package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Finds the documents both of its queries find. A NOT query as one argument removes the documents it finds from those of the other.
 */
class AndQuery extends SearchQuery {
	private final SearchQuery left;
	private final SearchQuery right;

	/**
	 * Reads the query after its type id, in the order writeTo writes it.
	 */
	AndQuery(Stream reader) {
		readOptions(reader);
		left = SearchQuery.readQuery(reader);
		right = SearchQuery.readQuery(reader);
		left.setParent(this);
		right.setParent(this);
	}

	AndQuery(SearchQuery left, SearchQuery right) {
		this.left = left;
		this.right = right;
		left.setParent(this);
		right.setParent(this);
	}

	@Override
	public int getChildCount() {
		return 2;
	}

	@Override
	public SearchQuery getFirstChild() {
		return left;
	}

	@Override
	public SearchQuery getSecondChild() {
		return right;
	}

	@Override
	public SearchQuery getChild(int index) {
		if (index == 0)
			return left;
		if (index == 1)
			return right;
		return null;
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
	void writeTo(Stream writer) {
		BinaryHelper.writeInt(getTypeId(), writer);
		writeOptions(writer);
		left.writeTo(writer);
		right.writeTo(writer);
	}

	@Override
	String toQueryString(SearchContext context) {
		// Without a positive argument there is nothing to remove documents from.
		if (left.isNegatable() && right.isNegatable())
			return "At least one argument of the AND query must not be a NOT query.";
		String error = left.toQueryString(context);
		return error != null ? error : right.toQueryString(context);
	}

	@Override
	boolean matchesNothing(SearchContext context) {
		return !left.isNegatable() && left.matchesNothing(context) || !right.isNegatable() && right.matchesNothing(context);
	}

	@Override
	SearchSet createResultCollector(SearchContext context) {
		if (right.isNegatable())
			return left.createResultCollector(context).exclude(this, right.createResultCollector(context));
		if (left.isNegatable())
			return right.createResultCollector(context).exclude(this, left.createResultCollector(context));
		return left.createResultCollector(context).intersect(this, right.createResultCollector(context));
	}
}
