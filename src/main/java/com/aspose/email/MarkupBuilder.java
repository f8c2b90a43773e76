/*
 * Places a stored body fragment and an optional tail inside a fixed HTML page. setContent must be
 * called before toMarkup, or the body holds only the tail.
 */
package com.aspose.email;

/** Builds the HTML document a message is saved as: the rendered body followed by a tail (the part list). */
final class MarkupBuilder
{
	private String content = "";

	void setContent(String value)
	{
		// Null is kept as empty text so that toMarkup never appends the word null.
		content = value == null ? "" : value;
	}

	/** The whole document: the content, then {@code tail}, in one body. */
	String toMarkup(String tail)
	{
		StringBuilder sb = new StringBuilder("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html\"></head><body>");
		sb.append(content);
		if (tail != null && tail.length() > 0)
			sb.append(tail);
		return sb.append("</body></html>").toString();
	}
}
