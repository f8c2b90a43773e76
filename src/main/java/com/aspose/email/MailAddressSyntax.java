/*
 * Low-level scanning and checking of RFC 5322 address text. The read and skip methods take the
 * position as a one-element int array that serves as both input and output, so a caller can chain
 * readListAddress, skipSeparator and skipQuote across one header value. The append methods reject
 * any text that is null, not 7-bit, or contains a line break before writing it. Every failure
 * throws FormatException.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.TextStringBuilder;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.FormatException;

/**
 * Reads and writes the parts of RFC 5322 addresses: one address of a list, the address inside
 * angle brackets, and the separators between addresses.
 */
final class MailAddressSyntax {
	/**
	 * The message of every FormatException thrown here.
	 */
	private static final String INVALID = StringDecoder.decode(new byte[]{});

	private MailAddressSyntax() {
	}

	/** Whether {@code c} cannot stand in an address as it is (not 7-bit). */
	static boolean isNonAscii(char c) {
		return c > 127;
	}

	/**
	 * Reads the address at {@code index[0]} of {@code value} ("<user@host>" or "user@host"), moving
	 * {@code index[0]} past it; {@code encoding[0]} is left as it is.
	 */
	static String readAddress(String value, int[] index, String[] encoding) {
		int k = skipSpaces(value, index[0]);
		String address;
		if (k < value.length() && value.charAt(k) == '<') {
			int close = value.indexOf('>', k + 1);
			if (close < 0) {
				throw new FormatException(INVALID);
			}
			address = value.substring(k + 1, close).trim();
			index[0] = close + 1;
		} else {
			int end = k;
			while (end < value.length() && value.charAt(end) != '>' && !Character.isWhitespace(value.charAt(end))) {
				end++;
			}
			address = value.substring(k, end);
			index[0] = end;
		}
		// "<>", or no text at the index, leaves an empty address and throws.
		if (address.isEmpty()) {
			throw new FormatException(INVALID);
		}
		return address;
	}

	/** Appends {@code text} (an encoded display name or a local part); it must be 7-bit with no line breaks. */
	static void appendText(String text, TextStringBuilder builder) {
		check(text);
		builder.appendText(text);
	}

	/** Appends the domain {@code host}; it must be 7-bit with no line breaks. */
	static void appendHost(String host, TextStringBuilder builder) {
		check(host);
		builder.appendText(host);
	}

	private static void check(String text) {
		if (text == null) {
			throw new FormatException(INVALID);
		}
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			// CR and LF are rejected along with non-7-bit characters, so the text cannot break the
			// header line.
			if (isNonAscii(c) || c == '\r' || c == '\n') {
				throw new FormatException(INVALID);
			}
		}
	}

	/**
	 * Reads the address of a list that starts at {@code index[0]}, up to the next ',' or ';' outside
	 * quotes, comments and angle brackets; {@code index[0]} is left on that separator. Empty entries
	 * are skipped; null when the list has no more addresses.
	 */
	static MailAddress readListAddress(String value, int[] index, boolean strict) {
		int k = skipSpaces(value, index[0]);
		// Leading separators and spaces are skipped, so ",, ;a@b" starts at 'a'; at the end of the
		// text, null is returned with the index at the length.
		while (k < value.length() && (value.charAt(k) == ',' || value.charAt(k) == ';')) {
			k = skipSpaces(value, k + 1);
		}
		if (k >= value.length()) {
			index[0] = k;
			return null;
		}
		int start = k;
		boolean quoted = false;
		int comment = 0;
		int angle = 0;
		for (; k < value.length(); k++) {
			char c = value.charAt(k);
			// Inside quotes or a comment, a backslash escapes the next character, so an escaped
			// quote or parenthesis does not change the state.
			if (c == '\\' && (quoted || comment > 0)) {
				k++;
			} else if (c == '"' && comment == 0) {
				quoted = !quoted;
			} else if (!quoted) {
				if (c == '(') {
					comment++;
				} else if (c == ')' && comment > 0) {
					comment--;
				} else if (comment == 0 && c == '<') {
					angle++;
				} else if (comment == 0 && c == '>' && angle > 0) {
					angle--;
				} else if (comment == 0 && angle == 0 && (c == ',' || c == ';')) {
					break;
				}
			}
		}
		// A backslash at the very end makes k pass the length by one, so it is clamped before
		// substring.
		index[0] = Math.min(k, value.length());
		String text = value.substring(start, index[0]).trim();
		// Strict mode parses with MailAddress.parse; otherwise createLenient is called with null
		// and true.
		return strict ? MailAddress.parse(text) : MailAddress.createLenient(text, null, true);
	}

	/** Moves past a stray quote at {@code index[0]} (after spaces); whether there was one. */
	static boolean skipQuote(String value, int[] index) {
		int k = skipSpaces(value, index[0]);
		if (k < value.length() && value.charAt(k) == '"') {
			index[0] = k + 1;
			return true;
		}
		// With no quote, the index still moves past the spaces.
		index[0] = k;
		return false;
	}

	/** Moves past the separator (',' or ';') at {@code index[0]} (after spaces); whether there was one. */
	static boolean skipSeparator(String value, int[] index) {
		int k = skipSpaces(value, index[0]);
		if (k < value.length() && (value.charAt(k) == ',' || value.charAt(k) == ';')) {
			index[0] = k + 1;
			return true;
		}
		// With no separator, the index still moves past the spaces, so the caller can check for
		// the end of the text.
		index[0] = k;
		return false;
	}

	private static int skipSpaces(String value, int from) {
		int k = from;
		while (k < value.length() && Character.isWhitespace(value.charAt(k))) {
			k++;
		}
		return k;
	}
}
