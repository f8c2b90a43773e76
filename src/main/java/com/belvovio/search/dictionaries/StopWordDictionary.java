package com.belvovio.search.dictionaries;

/**
 * The stop words of an index: words that a search skips.
 */
public interface StopWordDictionary {
	boolean contains(String word);
}
