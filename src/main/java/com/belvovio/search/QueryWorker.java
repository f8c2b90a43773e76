/*
 * Pairs query parsing with query building, and subclasses supply both.
 */
package com.belvovio.search;

/**
 * Parses search query text and builds search queries; an index keeps a pool of them.
 */
abstract class QueryWorker {
	abstract QueryParseResult parse(String text);

	abstract QueryBuilder getQueryBuilder();
}
