/*
 * Builds fresh 65536-entry boolean tables indexed by char for the lexer states, and converts hex
 * escape digits to a char.
 */
package com.belvovio.search;

/**
 * The character tables of the query lexer. A character marked true in a state's table is a
 * lexeme of its own (or starts one of the two-character lexemes "~~" and "||"); runs of the other
 * characters form one lexeme.
 */
final class LexerTables {
	private static final String SPECIAL = " :&|!^~*?()\\\"";

	private LexerTables() {
	}

	/**
	 * Whitespace and the query operators are lexemes; words are runs.
	 */
	static boolean[] getDefaultTable() {
		// Each call returns a new array, so a caller can change its table without touching another
		// state's.
		boolean[] table = new boolean[65536];
		for (int i = 0; i < SPECIAL.length(); i++)
			table[SPECIAL.charAt(i)] = true;
		table['\t'] = true;
		table['\r'] = true;
		table['\n'] = true;
		return table;
	}

	/**
	 * A regular expression takes the rest of the query as one lexeme.
	 */
	static boolean[] getRegexTable() {
		return new boolean[65536];
	}

	/**
	 * After a backslash every character is a lexeme of its own.
	 */
	static boolean[] getEscapeTable() {
		boolean[] table = new boolean[65536];
		java.util.Arrays.fill(table, true);
		return table;
	}

	/**
	 * The digits of a \\u escape are read one by one.
	 */
	static boolean[] getHexTable() {
		return getEscapeTable();
	}

	/**
	 * The character of four hexadecimal digits.
	 */
	static char hexToChar(String hexDigits) {
		// Parses base 16 and keeps the low 16 bits: '0041' gives 65, 'A'. Four digits never exceed
		// 0xFFFF, and a non-hex digit throws NumberFormatException.
		return (char) Integer.parseInt(hexDigits, 16);
	}
}
