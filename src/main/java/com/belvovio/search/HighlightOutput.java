/*
 * The base sink for highlighting: producers call writeText and writeTerm in document order and
 * then dispose, and each subclass decides what those calls become.
 */
package com.belvovio.search;

/**
 * Receives the text of a document being highlighted, piece by piece: plain text as it is and the
 * found terms marked. Each highlighter or output adapter turns it into its own result.
 */
public abstract class HighlightOutput {
	/**
	 * Writes a piece of the document's text that holds no found term.
	 */
	public abstract void writeText(String text);

	/**
	 * Writes a found term.
	 */
	public abstract void writeTerm(String term);

	/**
	 * Completes the output; nothing is written after it.
	 */
	public void dispose() {
	}

	/**
	 * Escapes text for HTML.
	 */
	public static String escapeHtml(String text) {
		// Reserves 16 extra chars because each replaced char makes the text longer; a null text
		// throws on length().
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// Any other char is copied unchanged, so "a<b" becomes "a&lt;b".
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
