package com.belvovio.search.dictionaries;

/**
 * The words that a search with spelling correction corrects misspelled words to.
 */
public interface SpellingCorrector {
	int getCount();
}
