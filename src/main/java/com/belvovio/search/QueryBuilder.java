/*
 * Turns a query tree into a SearchQuery by recursing over node types. Boolean, field and phrase
 * nodes build their children first, and leaf nodes use their text. Numeric values go through
 * QueryReader, while date ranges and word patterns are handed to their factories.
 */
package com.belvovio.search;

/**
 * Builds the search query of a parsed query tree.
 */
class QueryBuilder {
	private final QueryReader reader = new QueryReader();
	private final QueryFactory wordPatterns = new WildcardQueryParser();
	private final QueryFactory dateRanges = new DateRangeQueryFactory();

	SearchQuery build(ParsedQuery parsedQuery) {
		return build(parsedQuery.getQuery());
	}

	private SearchQuery build(QueryArgs args) {
		switch (args.getType()) {
		case 2:
			// Child 0 is the left operand and child 1 the right.
			return SearchQuery.createAndQuery(build(args.getChild(0)), build(args.getChild(1)));
		case 3:
			return SearchQuery.createOrQuery(build(args.getChild(0)), build(args.getChild(1)));
		case 4:
			return SearchQuery.createNotQuery(build(args.getChild(0)));
		case 5:
			return SearchQuery.createWordQuery(args.getText());
		case 6:
			return SearchQuery.createFieldQuery(args.getText(), build(args.getChild(0)));
		case 7: {
			// Each child node is one term of the phrase, kept in order.
			SearchQuery[] terms = new SearchQuery[args.getChildCount()];
			for (int i = 0; i < terms.length; i++)
				terms[i] = build(args.getChild(i));
			return SearchQuery.createPhraseSearchQuery(terms);
		}
		case 8:
			return SearchQuery.createRegexQuery(args.getText());
		case 9:
			return SearchQuery.createNumericRangeQuery(reader.parseNumber(args.getFirstValue()),
					reader.parseNumber(args.getSecondValue()));
		case 10:
			return dateRanges.createQuery(reader, args);
		case 11:
			// Parentheses only group, so the node yields its single child's query.
			return build(args.getChild(0));
		case 12: {
			int min = (int) reader.parseNumber(args.getFirstValue());
			String second = args.getSecondValue();
			// An empty second value means only a minimum was given: "2" with "" makes
			// createWildcardQuery(2), while "2" with "4" makes createWildcardQuery(2, 4).
			return second.isEmpty() ? SearchQuery.createWildcardQuery(min)
					: SearchQuery.createWildcardQuery(min, (int) reader.parseNumber(second));
		}
		case 13:
			return wordPatterns.parse(reader, args);
		default:
			// The root type 1, an unset type 0 and any unknown type all end here.
			throw new QueryLexer.ParseException("The search query is not valid.");
		}
	}
}
