package com.aspose.email;

/**
 * Reads a text line by line.
 */
final class TextScanner {
	private String text = "";

	void setText(String value) {
		this.text = value == null ? "" : value;
	}

	/** The number of lines (CR LF, LF or CR ends a line; a last line without an ending counts). */
	int countLines() {
		if (text.isEmpty()) {
			return 0;
		}
		int lines = 0;
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (c == '\n' || (c == '\r' && (k + 1 == text.length() || text.charAt(k + 1) != '\n'))) {
				lines++;
			}
		}
		char last = text.charAt(text.length() - 1);
		return last == '\n' || last == '\r' ? lines : lines + 1;
	}

	void close() {
		text = "";
	}
}
