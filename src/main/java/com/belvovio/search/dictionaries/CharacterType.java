package com.belvovio.search.dictionaries;

/**
 * The type of a character in the alphabet of an index.
 */
public enum CharacterType {
	/**
	 * Separates words.
	 */
	Separator,

	/**
	 * Part of a word.
	 */
	Letter,

	/**
	 * Part of a word, and a word on its own too.
	 */
	Blended
}
