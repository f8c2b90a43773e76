/*
 * Hides one comparison-mode code behind a static getter; the private constructor prevents
 * instances.
 */
package com.aspose.email;

/**
 * String comparison modes the formatting code passes to the string helpers.
 */
final class ComparisonModes {
	/** Ordinal comparison ignoring case. */
	private static final short ORDINAL_IGNORE_CASE = 5;

	private ComparisonModes() {
	}

	static short ignoreCase() {
		return ORDINAL_IGNORE_CASE;
	}
}
