/*
 * Pairs a QueryLexer that parses query text with the QueryBuilder handed out by getQueryBuilder;
 * both are created once per worker and reused.
 */
package com.belvovio.search;

/**
 * The query worker of an index: a query lexer and a query builder.
 */
class DefaultQueryWorker extends QueryWorker {
	private final QueryLexer lexer = new QueryLexer();
	private final QueryBuilder builder = new QueryBuilder();

	/**
	 * Parses a query; an invalid query gives a result with the error message.
	 */
	@Override
	QueryParseResult parse(String text) {
		// A lexer ParseException becomes a result with a null query and its message; any other
		// exception propagates.
		try {
			return new QueryParseResult(lexer.parse(text), null);
		} catch (QueryLexer.ParseException e) {
			return new QueryParseResult(null, e.getMessage());
		}
	}

	@Override
	QueryBuilder getQueryBuilder() {
		return builder;
	}
}
