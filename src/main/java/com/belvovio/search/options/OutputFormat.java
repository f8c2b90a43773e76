package com.belvovio.search.options;

/**
 * Defines the format of the output of highlighting and export. The ordinal travels between nodes,
 * so the order of the constants is fixed.
 */
public enum OutputFormat {
	/**
	 * HTML: text is escaped and found terms are wrapped in the highlight tags.
	 */
	Html,

	/**
	 * Plain text: text is written as it is and found terms are not marked.
	 */
	PlainText
}
