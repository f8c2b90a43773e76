/*
 * Applies the RFC 2045 token rules: it decides which characters may appear unquoted in a token,
 * and it quotes a value only when the value breaks those rules. Reading tokens is handed to
 * HeaderParser.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;

/**
 * Header value syntax of RFC 2045: tokens and quoted strings.
 */
final class HeaderNameChecker {
	private static final String TSPECIALS = "()<>@,;:\\\"/[]?=";

	private HeaderNameChecker() {
	}

	static boolean isTokenChar(char c) {
		// Accepts printable ASCII from 33 to 126 except the tspecials, so space, control
		// characters and non-ASCII characters all need quoting.
		return c > 32 && c < 127 && TSPECIALS.indexOf(c) < 0;
	}

	/** Reads the token at {@code pos[0]} (after any whitespace), moving {@code pos[0]} past it; "" when none. */
	static String readToken(String value, int[] pos, TextStringBuilder buffer) {
		return HeaderParser.readToken(value, pos, buffer);
	}

	/** Appends {@code value}, as a quoted string when it holds anything but token characters. */
	static void appendQuoted(String value, TextStringBuilder buffer) {
		buffer.appendText(quoteIfNeeded(value));
	}

	static String quoteIfNeeded(String value) {
		// A null value is written as an empty quoted string.
		if (value == null) {
			return "\"\"";
		}
		// An empty string is not plain, so it also comes out as "".
		boolean plain = !value.isEmpty();
		for (int k = 0; k < value.length() && plain; k++) {
			plain = isTokenChar(value.charAt(k));
		}
		if (plain) {
			return value;
		}
		StringBuilder sb = new StringBuilder(value.length() + 2).append('"');
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			// Only quotes and backslashes get a backslash; for example, a b"c becomes "a b\"c".
			if (c == '"' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.append('"').toString();
	}
}
