package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * Finds the documents either of its queries finds.
 */
class OrQuery extends SearchQuery {
	private final SearchQuery left;
	private final SearchQuery right;

	/**
	 * Reads the query after its type id, in the order writeTo writes it.
	 */
	OrQuery(Stream reader) {
		readOptions(reader);
		left = SearchQuery.readQuery(reader);
		right = SearchQuery.readQuery(reader);
		left.setParent(this);
		right.setParent(this);
	}

	OrQuery(SearchQuery left, SearchQuery right) {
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
		return "(" + left + " OR " + right + ")";
	}

	@Override
	int getTypeId() {
		return 7;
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
		return left.createResultCollector(context).unite(this, right.createResultCollector(context));
	}
}
