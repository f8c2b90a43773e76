/*
 * Holds a query with two children, and both children get this query as parent whether it is built
 * directly or read from a stream. writeTo emits the type id, the options, left and right, so that
 * the reading constructor can rebuild the pair.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * A query of two argument queries (AND, OR): holds, serializes and names its two children.
 */
abstract class BinaryQuery extends SearchQuery {
	final SearchQuery left;
	final SearchQuery right;

	/**
	 * Reads the query after its type id, in the order writeTo writes it.
	 */
	BinaryQuery(Stream reader) {
		// Options come first, then left and right, matching writeTo after the type id; changing
		// the order on only one side breaks reading.
		readOptions(reader);
		left = SearchQuery.readQuery(reader);
		right = SearchQuery.readQuery(reader);
		left.setParent(this);
		right.setParent(this);
	}

	BinaryQuery(SearchQuery left, SearchQuery right) {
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
		// Any index other than 0 or 1 gives null instead of throwing.
		return null;
	}

	@Override
	void writeTo(Stream writer) {
		BinaryHelper.writeInt(getTypeId(), writer);
		writeOptions(writer);
		left.writeTo(writer);
		right.writeTo(writer);
	}
}
