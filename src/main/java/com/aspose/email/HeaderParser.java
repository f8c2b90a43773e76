/*
 * Holds a stream for reading a header block and provides static scanners for header values. The
 * scanners keep their position in the one-element pos array, which they update in place so that
 * calls can be chained over the same string. readToken builds on skipWhitespace.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

/**
 * Reads a header block (RFC 5322 section 2.2: unfolded "Name: value" lines up to the first empty
 * line) from a stream, and scans header values.
 */
final class HeaderParser {
	private final e stream;

	HeaderParser(e stream) {
		this.stream = stream;
	}

	/** Reads the headers from the stream's position; the stream is left after the empty line. */
	HeaderCollection parse() {
		// Reading is handed to MimeBodyParser.readHeaders, which uses the stream's current
		// position.
		return MimeBodyParser.readHeaders(stream);
	}

	/**
	 * Moves {@code pos[0]} past spaces, tabs and line breaks (and, when {@code skipComments},
	 * parenthesised comments); returns whether any character is left.
	 */
	static boolean skipWhitespace(String value, int[] pos, boolean skipComments) {
		// Returns false when only skippable characters remain, which lets a caller see the end of
		// the value without a separate length check.
		int k = pos[0];
		while (k < value.length()) {
			char c = value.charAt(k);
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
				k++;
			} else if (skipComments && c == '(') {
				int depth = 0;
				while (k < value.length()) {
					// The backslash branch skips the next character, so an escaped parenthesis
					// does not change the depth. For example, "(a (b) c)x" stops at x.
					char d = value.charAt(k++);
					if (d == '\\') {
						k++;
					} else if (d == '(') {
						depth++;
					} else if (d == ')' && --depth == 0) {
						// An unclosed comment consumes the rest of the value.
						break;
					}
				}
			} else {
				break;
			}
		}
		pos[0] = k;
		return k < value.length();
	}

	/** Reads the RFC 2045 token at {@code pos[0]} (after whitespace), moving {@code pos[0]} past it. */
	static String readToken(String value, int[] pos, TextStringBuilder buffer) {
		skipWhitespace(value, pos, false);
		int start = pos[0];
		int k = start;
		while (k < value.length() && HeaderNameChecker.isTokenChar(value.charAt(k))) {
			k++;
		}
		// When no token character follows, pos[0] still moves past the whitespace and "" is
		// returned. For example, "  text/plain" gives "text" and leaves pos at the slash.
		pos[0] = k;
		String token = value.substring(start, k);
		// The buffer is optional; when given, it receives the same token that is returned.
		if (buffer != null) {
			buffer.appendText(token);
		}
		return token;
	}
}
