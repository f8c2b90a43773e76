/*
 * Replaces every literal occurrence of one string with another.
 */
package com.aspose.email;

/**
 * Plain (non-pattern) text replacement.
 */
final class StringReplacer {
	private StringReplacer() {
	}

	/** {@code text} with every occurrence of {@code oldValue} replaced; an empty old value replaces nothing. */
	static String replace(String text, String oldValue, String newValue) {
		if (text == null || oldValue == null || oldValue.isEmpty()) {
			return text;
		}
		// A null replacement counts as "", so matches are deleted; null text comes back as null.
		return text.replace(oldValue, newValue == null ? "" : newValue);
	}
}
