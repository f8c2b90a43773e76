package com.belvovio.search.options;

/**
 * Options of spelling correction: misspelled searched words are replaced by the words of the
 * spelling corrector dictionary they are closest to.
 */
public abstract class SpellingCorrectorOptions implements java.io.Serializable {
	/**
	 * Gets a value indicating whether spelling correction is enabled. The default is false.
	 */
	public abstract boolean getEnabled();

	/**
	 * Sets a value indicating whether spelling correction is enabled.
	 */
	public abstract void setEnabled(boolean value);

	/**
	 * Gets the maximum number of mistakes. The default is 2.
	 */
	public abstract int getMaxMistakeCount();

	/**
	 * Sets the maximum number of mistakes; zero turns spelling correction off.
	 */
	public abstract void setMaxMistakeCount(int value);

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
