/*
 * Pairs a parsed query with an error message, so a parse can report failure without throwing.
 */
package com.belvovio.search;

/**
 * The result of parsing a search query: the parsed query, or the message of the error.
 */
class QueryParseResult {
	private final ParsedQuery parsedQuery;
	private final String message;

	/**
	 * Either value may be null; the getters return them unchanged.
	 */
	QueryParseResult(ParsedQuery parsedQuery, String message) {
		this.parsedQuery = parsedQuery;
		this.message = message;
	}

	ParsedQuery getParsedQuery() {
		return parsedQuery;
	}

	/**
	 * The error message, or null when the query was parsed.
	 */
	String getMessage() {
		return message;
	}
}
