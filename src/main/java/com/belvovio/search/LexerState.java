/*
 * Dispatches query lexemes through a per-state map of handlers, falling back to one default
 * handler and reporting an error through the lexer when neither exists. States are built with
 * fluent setters that return this. A derived state copies its base's handler entries into its own
 * map, so later changes to either state do not reach the other, but its character table is the
 * very same array object as the base's.
 */
package com.belvovio.search;

import java.util.HashMap;
import java.util.Map;

/**
 * A state of the query lexer: the handlers of the lexemes it accepts, a default handler for the
 * others, and a finish handler for the end of the query. A state built on another starts with a
 * copy of that state's table and handlers.
 */
class LexerState {
	private final String name;
	private final QueryLexer lexer;
	private final boolean[] table;
	private final Map<String, Action2<QueryLexer, String>> handlers = new HashMap<String, Action2<QueryLexer, String>>();
	private Action2<QueryLexer, String> defaultHandler;
	private Action1<QueryLexer> finishHandler;

	LexerState(String name, QueryLexer lexer, boolean[] table) {
		this.name = name;
		this.lexer = lexer;
		this.table = table;
	}

	LexerState(String name, QueryLexer lexer, LexerState base) {
		this(name, lexer, base.table);
		handlers.putAll(base.handlers);
		defaultHandler = base.defaultHandler;
		finishHandler = base.finishHandler;
	}

	String getName() {
		return name;
	}

	/**
	 * Whether a character is a lexeme of its own in this state.
	 */
	boolean isSeparate(char character) {
		// Tables from LexerTables hold 65536 entries, one for every char value, so any character
		// can index them.
		return table[character];
	}

	LexerState setFinishHandler(Action1<QueryLexer> handler) {
		finishHandler = handler;
		return this;
	}

	/**
	 * The override methods do exactly what their set and add counterparts do, since plain
	 * assignment and map put already replace an earlier handler.
	 */
	LexerState overrideFinishHandler(Action1<QueryLexer> handler) {
		return setFinishHandler(handler);
	}

	LexerState setDefaultHandler(Action2<QueryLexer, String> handler) {
		defaultHandler = handler;
		return this;
	}

	LexerState overrideDefaultHandler(Action2<QueryLexer, String> handler) {
		return setDefaultHandler(handler);
	}

	/**
	 * Handles a lexeme and the lexemes given as its aliases alike.
	 */
	LexerState addHandler(String lexeme, Action2<QueryLexer, String> handler, String... aliases) {
		// A lexeme registered twice keeps the last handler, and every alias gets the very same
		// handler object.
		handlers.put(lexeme, handler);
		for (String alias : aliases)
			handlers.put(alias, handler);
		return this;
	}

	LexerState addHandlers(String[] lexemes, Action2<QueryLexer, String> handler) {
		for (String lexeme : lexemes)
			handlers.put(lexeme, handler);
		return this;
	}

	LexerState overrideHandler(String lexeme, Action2<QueryLexer, String> handler, String... aliases) {
		return addHandler(lexeme, handler, aliases);
	}

	LexerState overrideHandlers(String[] lexemes, Action2<QueryLexer, String> handler) {
		return addHandlers(lexemes, handler);
	}

	/**
	 * Passes a lexeme to its handler, or to the default handler; a lexeme with neither is an
	 * error.
	 */
	void handle(String lexeme) {
		Action2<QueryLexer, String> handler = handlers.get(lexeme);
		// An exact lexeme always wins over the default handler; a registered '(' never reaches the
		// default.
		if (handler == null)
			handler = defaultHandler;
		if (handler == null)
			lexer.raiseError("Lexeme " + lexeme + " is inappropriate in the current context.");
		else
			handler.invoke(lexer, lexeme);
	}

	/**
	 * Called at the end of the query; a state without a finish handler cannot end the query.
	 */
	void finish() {
		if (finishHandler == null)
			lexer.raiseError("Unexpected end of the search query.");
		else
			finishHandler.invoke(lexer);
	}

	@Override
	public String toString() {
		return name;
	}
}
