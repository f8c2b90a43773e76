/*
 * Holds the limits of a reverse image search. Unlike most option classes here, both setters check
 * their range and throw ArgumentOutOfRangeException before storing, so a refused value leaves the
 * old one in place.
 */
package com.belvovio.search.options;

/**
 * Options of a reverse image search.
 */
public class ImageSearchOptions implements java.io.Serializable {
	private int hashDifferences = 8;
	private int maxResultCount = 100;

	/**
	 * Gets the most bits (of 64) in which the hash of a found frame may differ from that of the
	 * searched image. The default value is 8.
	 */
	public final int getHashDifferences() {
		return hashDifferences;
	}

	/**
	 * Sets the most bits (0 to 64) in which the hash of a found frame may differ.
	 */
	public final void setHashDifferences(int value) {
		// Both ends are accepted: 0 allows only identical hashes, and 64 allows any hash; -1 or 65
		// throw.
		if (value < 0 || value > 64)
			throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("value", "The value must be in the range from 0 to 64.");
		hashDifferences = value;
	}

	/**
	 * Gets the most frames returned. The default value is 100.
	 */
	public final int getMaxResultCount() {
		return maxResultCount;
	}

	/**
	 * Sets the most frames returned (at least 1).
	 */
	public final void setMaxResultCount(int value) {
		// 1 is the smallest count accepted; 0 or any negative value throws.
		if (value < 1)
			throw new com.belvovio.search.internal.compat.runtime.ms.System.ArgumentOutOfRangeException("value", "The value must be greater than 0.");
		maxResultCount = value;
	}
}
