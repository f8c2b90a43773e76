/*
 * Wraps one child query and forwards query-string building, the matches-nothing check and result
 * collection to it unchanged; the negation itself is not applied in this class. It serializes as
 * its type id 6, then its options, then the child.
 */
package com.belvovio.search;

import com.belvovio.search.internal.core.api.ms.System.IO.Stream;

/**
 * The documents its query finds, to be removed from the result of an AND query. It can not be
 * searched on its own.
 */
class NotQuery extends SearchQuery {
	private final SearchQuery child;

	/**
	 * Reads the query after its type id, in the order writeTo writes it.
	 */
	NotQuery(Stream reader) {
		readOptions(reader);
		child = SearchQuery.readQuery(reader);
		// Both constructors link the child back to this query as its parent.
		child.setParent(this);
	}

	NotQuery(SearchQuery child) {
		this.child = child;
		child.setParent(this);
	}

	@Override
	public int getChildCount() {
		return 1;
	}

	@Override
	public SearchQuery getFirstChild() {
		return child;
	}

	@Override
	public SearchQuery getChild(int index) {
		// Only index 0 exists. Any other index returns null instead of throwing.
		return index == 0 ? child : null;
	}

	@Override
	public String toString() {
		return "(NOT " + child + ")";
	}

	@Override
	int getTypeId() {
		// Written first by writeTo, ahead of the options and the child.
		return 6;
	}

	@Override
	boolean supportsDirectSearch() {
		return false;
	}

	/**
	 * The documents found under a NOT query are kept whole, so that they can be removed.
	 */
	@Override
	boolean isNegatable() {
		return true;
	}

	@Override
	void writeTo(Stream writer) {
		BinaryHelper.writeInt(getTypeId(), writer);
		writeOptions(writer);
		// The child writes its own type id, so the reading constructor can rebuild it through
		// SearchQuery.readQuery.
		child.writeTo(writer);
	}

	@Override
	String toQueryString(SearchContext context) {
		// Returns the child's string without any NOT marker, unlike toString.
		return child.toQueryString(context);
	}

	@Override
	boolean matchesNothing(SearchContext context) {
		return child.matchesNothing(context);
	}

	@Override
	SearchSet createResultCollector(SearchContext context) {
		return child.createResultCollector(context);
	}
}
