/*
 * Lists query kinds; reordering the constants changes the type ids.
 */
package com.belvovio.search;

/**
 * The types of search queries; the ordinal of each is the type id its query class gives.
 */
enum SearchQueryType {
	Word,
	NumericRange,
	Regex,
	Field,
	DateRange,
	Phrase,
	Not,
	Or,
	And,
	Wildcard,
	WordPattern
}
