/*
 * Collects appended strings in one StringBuilder; dispose empties it, and later appends start
 * again from nothing.
 */
package com.aspose.email;

/**
 * A growable text buffer that MIME text is written to.
 */
final class TextBuffer {
	private final StringBuilder text = new StringBuilder();

	void append(String value) {
		text.append(value);
	}

	@Override
	public String toString() {
		return text.toString();
	}

	void dispose() {
		text.setLength(0);
	}
}
