/*
 * Copies the given words once into an array kept in input order and once into a hash set; equality
 * and hash code use only the set, so order and duplicate words make no difference.
 */
package com.belvovio.search;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A group of words compared as a set: two groups with the same words in any order are equal.
 */
final class WordSet {
	private final String[] words;
	private final Set<String> set;

	WordSet(Iterable<String> words) {
		List<String> list = new ArrayList<String>();
		for (String word : words) {
			list.add(word);
		}
		this.words = list.toArray(new String[0]);
		this.set = new HashSet<String>(list);
	}

	/**
	 * Gets the words in the order they were given.
	 */
	final String[] getWords() {
		// Returns a copy, so callers cannot change the stored order.
		return words.clone();
	}

	/**
	 * Linear search that also matches null entries against a null word.
	 */
	static boolean contains(String[] words, String word) {
		for (String w : words) {
			if (w == null ? word == null : w.equals(word)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof WordSet && ((WordSet) obj).set.equals(set);
	}

	@Override
	public int hashCode() {
		return set.hashCode();
	}
}
