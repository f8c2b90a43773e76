/*
 * Runs a state machine over query text. parse seeds the stacks with the root node and the root
 * reading state, cuts each lexeme by the current state's separators and hands it to that state,
 * then makes states finish until the root state is back on top. The states call back into the
 * push, pop, replace and value methods here, so the state stack and the node stack move together
 * and belong to one parse at a time. Errors leave as ParseException.
 */
package com.belvovio.search;

import java.util.ArrayDeque;

/**
 * Parses the text of a search query into a tree of query nodes. The text is cut into lexemes by
 * the table of the current state, and each lexeme is handed to that state; the states (see
 * {@link QueryParserStates}) move the lexer through a stack of states and a stack of query nodes.
 */
class QueryLexer {
	private final QueryParserStates states;
	private final ArrayDeque<LexerState> stateStack = new ArrayDeque<LexerState>();
	private final ArrayDeque<QueryArgs> queryStack = new ArrayDeque<QueryArgs>();

	QueryLexer() {
		this.states = new QueryParserStates(this);
	}

	QueryParserStates getStates() {
		return states;
	}

	/**
	 * Parses a query.
	 *
	 * @return The tree of the query.
	 * @throws QueryLexer.ParseException when the query is not valid.
	 */
	ParsedQuery parse(String text) {
		// Both stacks are cleared so that one lexer can parse query after query, since a previous
		// parse that threw may have left entries behind.
		stateStack.clear();
		queryStack.clear();
		if (text == null || text.trim().isEmpty())
			raiseError("The search query is empty.");
		// The root node of type 1 and the root reading state sit at the bottom of their stacks,
		// and popQuery and popState refuse to remove them.
		QueryArgs root = new QueryArgs();
		root.setType(1);
		queryStack.push(root);
		stateStack.push(states.getRootReading());
		// An empty first node is opened under the root, and the lexer starts by expecting a query.
		beginQuery();
		pushState(states.getQueryExpectation());

		int position = 0;
		while (position < text.length()) {
			LexerState state = getCurrentState();
			String lexeme = nextLexeme(text, position, state);
			position += lexeme.length();
			// Any single whitespace character that the state treats as a separator reaches the
			// state as " ", so tabs and newlines read as spaces.
			if (lexeme.length() == 1 && state.isSeparate(lexeme.charAt(0)) && Character.isWhitespace(lexeme.charAt(0)))
				lexeme = " ";
			state.handle(lexeme);
		}

		// Each state at the end of the query closes its level, until the root is reached.
		while (getCurrentState() != states.getRootReading()) {
			LexerState state = getCurrentState();
			int depth = stateStack.size();
			state.finish();
			// A finish that changed neither the stack depth nor the state on top would leave the
			// loop stuck on the same state, so it is reported as an early end.
			if (stateStack.size() == depth && getCurrentState() == state)
				raiseError("Unexpected end of the search query.");
		}
		return new ParsedQuery(root);
	}

	private static String nextLexeme(String text, int position, LexerState state) {
		char c = text.charAt(position);
		if (state.isSeparate(c)) {
			// A doubled '~' or '|' forms one two-character lexeme: "a||b" yields "a", "||", "b",
			// while a single one stays alone.
			if (position + 1 < text.length() && (c == '~' || c == '|') && text.charAt(position + 1) == c)
				return text.substring(position, position + 2);
			return String.valueOf(c);
		}
		int end = position;
		// The first character is not a separator, so the lexeme has at least one character and the
		// position always moves forward.
		while (end < text.length() && !state.isSeparate(text.charAt(end)))
			end++;
		return text.substring(position, end);
	}

	void raiseError(String message) {
		throw new ParseException(message);
	}

	LexerState getCurrentState() {
		return stateStack.peek();
	}

	void pushState(LexerState state) {
		stateStack.push(state);
	}

	void popState() {
		// The bottom state is never popped, so replaceState cannot replace it either.
		if (stateStack.size() <= 1)
			raiseError("The search query is not valid.");
		stateStack.pop();
	}

	void replaceState(LexerState state) {
		popState();
		pushState(state);
	}

	QueryArgs getCurrentQuery() {
		return queryStack.peek();
	}

	/**
	 * Adds a query node as the last child of the current one and makes it current.
	 */
	void pushQuery(QueryArgs query) {
		getCurrentQuery().addChild(query);
		queryStack.push(query);
	}

	/**
	 * Makes the parent of the current query node current again; the node stays its child.
	 */
	QueryArgs popQuery() {
		if (queryStack.size() <= 1)
			raiseError("The search query is not valid.");
		return queryStack.pop();
	}

	/**
	 * Opens an empty query node under the current one.
	 */
	void beginQuery() {
		pushQuery(new QueryArgs());
	}

	void setQueryType(int type) {
		getCurrentQuery().setType(type);
	}

	/**
	 * Sets the type of the current query node unless a type has been set.
	 */
	void ensureQueryType(int type) {
		if (getCurrentQuery().getType() == 0)
			getCurrentQuery().setType(type);
	}

	String getFirstValue() {
		return getCurrentQuery().getFirstValue();
	}

	void setFirstValue(String value) {
		getCurrentQuery().setText(value);
	}

	void appendFirstValue(String value) {
		getCurrentQuery().appendFirstValue(value);
	}

	String getSecondValue() {
		return getCurrentQuery().getSecondValue();
	}

	void setSecondValue(String value) {
		getCurrentQuery().setSecondValue(value);
	}

	void appendSecondValue(String value) {
		getCurrentQuery().appendSecondValue(value);
	}

	/**
	 * Appends an escaped character to the text of the current query node.
	 */
	void appendLiteral(String value) {
		getCurrentQuery().appendFirstValue(value);
	}

	/**
	 * Closes the finished operands up to the open parenthesis, which then becomes a finished
	 * operand itself.
	 */
	void closeParenthesis() {
		// Each finished operand on top is closed by popping its node and its state together.
		while (getCurrentState() == states.getNonRegexQueryWasRead()) {
			popQuery();
			popState();
		}
		if (getCurrentState() == states.getParenthesizedQueryArgument())
			replaceState(states.getNonRegexQueryWasRead());
		else
			raiseError("There is no pair for the closing parenthesis.");
	}

	/**
	 * The error of a query that is not valid.
	 */
	static final class ParseException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		ParseException(String message) {
			super(message);
		}
	}
}
