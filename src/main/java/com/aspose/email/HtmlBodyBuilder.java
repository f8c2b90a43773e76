/*
 * Inserts an HTML fragment into a stored document just after its opening body tag, or at the very
 * start when no body tag is found. setHtml must be called first; until then the document is empty,
 * and a null value is also stored as empty.
 */
package com.aspose.email;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts HTML fragments at the start of the body of an HTML document.
 */
final class HtmlBodyBuilder {
	private static final Pattern BODY_START = Pattern.compile("<body\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	private String html = "";

	void setHtml(String value) {
		this.html = value == null ? "" : value;
	}

	/** The document with {@code fragment} right after its &lt;body&gt; tag (at its start when it has none). */
	String process(String fragment) {
		// A null or empty fragment returns the stored document unchanged.
		if (fragment == null || fragment.isEmpty()) {
			return html;
		}
		Matcher matcher = BODY_START.matcher(html);
		// Only the first body tag matches, ignoring case; for example, "<html><body class=x>hi"
		// with "<p>" gives "<html><body class=x><p>hi".
		int at = matcher.find() ? matcher.end() : 0;
		return html.substring(0, at) + fragment + html.substring(at);
	}
}
