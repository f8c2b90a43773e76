/*
 * Fills a WordTrie with five terms and calls match with different arguments. Each assertion checks
 * which terms lie within one edit of the query.
 */
package com.belvovio.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The edit distance rules of fuzzy matching in the index's word trie.
 */
class FuzzyMatchTest
{
	@Test
	void matchesWordsWithinTheDistanceCountingTranspositionsAsAsked()
	{
		WordTrie words = new WordTrie(1 << 16);
		String[] terms = { "hello", "help", "hell", "world", "yellow" };
		for (int i = 0; i < terms.length; i++)
			words.addTerm(terms[i], i);
		SearchLimits limits = new SearchLimits(null, 100);

		assertArrayEquals(new String[] { "hell", "hello", "help" },
				sorted(words.match("hellp", (byte) 1, false, (byte) 0, true, new EditCosts(), limits)));
		assertArrayEquals(new String[] { "hello" },
				sorted(words.match("hlelo", (byte) 1, false, (byte) 0, true, new EditCosts(), limits)));
		assertArrayEquals(new String[0],
				sorted(words.match("hlelo", (byte) 1, false, (byte) 0, false, new EditCosts(), limits)));
		// With the third argument true, hello matches only itself, though hell is one edit away.
		assertArrayEquals(new String[] { "hello" },
				sorted(words.match("hello", (byte) 1, true, (byte) 0, true, new EditCosts(), limits)));
	}

	private static String[] sorted(String[] words)
	{
		Arrays.sort(words);
		return words;
	}
}
