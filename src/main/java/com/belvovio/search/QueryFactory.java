/*
 * QueryBuilder calls createQuery on the date range factory and parse on the word pattern factory;
 * whichever method a subclass overrides serves both calls.
 */
package com.belvovio.search;

/**
 * Makes the search query of one type of query node. A factory overrides one of its two methods;
 * each calls the other.
 */
abstract class QueryFactory {
	public SearchQuery createQuery(QueryReader reader, QueryArgs args) {
		return parse(reader, args);
	}

	public SearchQuery parse(QueryReader reader, QueryArgs args) {
		return createQuery(reader, args);
	}
}
