package com.belvovio.search.options;

import com.belvovio.search.FuzzyAlgorithm;

/**
 * Options of fuzzy search: words of the index that differ from a searched word by a few
 * characters are found too.
 */
public abstract class FuzzySearchOptions implements java.io.Serializable {
	/**
	 * Gets a value indicating whether fuzzy search is enabled. The default is false.
	 */
	public abstract boolean getEnabled();

	/**
	 * Sets a value indicating whether fuzzy search is enabled.
	 */
	public abstract void setEnabled(boolean value);

	/**
	 * Gets the algorithm that gives the number of mistakes allowed for a word length.
	 */
	public abstract FuzzyAlgorithm getFuzzyAlgorithm();

	/**
	 * Sets the algorithm that gives the number of mistakes allowed for a word length.
	 */
	public abstract void setFuzzyAlgorithm(FuzzyAlgorithm value);

	/**
	 * Gets a value indicating whether only the best results are returned.
	 */
	public abstract boolean getOnlyBestResults();

	/**
	 * Sets a value indicating whether only the best results are returned.
	 */
	public abstract void setOnlyBestResults(boolean value);

	/**
	 * Gets the range of the best results.
	 */
	public abstract byte getOnlyBestResultsRange();

	/**
	 * Sets the range of the best results.
	 */
	public abstract void setOnlyBestResultsRange(byte value);

	/**
	 * Gets a value indicating whether a transposition of two characters counts as one mistake.
	 */
	public abstract boolean getConsiderTranspositions();

	/**
	 * Sets a value indicating whether a transposition of two characters counts as one mistake.
	 */
	public abstract void setConsiderTranspositions(boolean value);
}
