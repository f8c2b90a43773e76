/*
 * Contract for a store of homophone groups: groups are added in bulk, lookups return a word's
 * other homophones or its whole groups, and iterating yields strings.
 */
package com.belvovio.search.dictionaries;

/**
 * A dictionary of homophones: groups of words that sound alike and are searched together.
 */
public interface HomophoneDictionary extends Iterable<String> {
	int getCount();

	/**
	 * Adds groups of homophones; each group has at least two words.
	 */
	void addRange(Iterable<String[]> homophones);

	/**
	 * Array form of addRange, with the same rule of at least two words per group.
	 */
	void addRange(String[][] homophones);

	void clear();

	/**
	 * Gets the homophones of a word, without the word itself.
	 */
	String[] getHomophones(String word);

	/**
	 * Gets the groups of homophones that contain a word.
	 */
	String[][] getHomophoneGroups(String word);

	/**
	 * Gets all groups of homophones.
	 */
	String[][] getAllHomophoneGroups();
}
