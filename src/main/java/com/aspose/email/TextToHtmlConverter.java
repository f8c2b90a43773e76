/*
 * Walks the text one char at a time and appends HTML for each. Newlines become <br> followed by
 * CRLF, spaces and tabs become non-breaking spaces, and other characters go through
 * HtmlEncoder.encode. When an encoder is given, characters it cannot hold are written as decimal
 * character references.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.nio.charset.CharsetEncoder;

/**
 * Turns plain text into HTML: special characters escaped, line breaks as &lt;br&gt;, runs of spaces
 * and tabs kept as non-breaking spaces.
 */
final class TextToHtmlConverter {
	private TextToHtmlConverter() {
	}

	static String convert(String text) {
		return convert(text, null);
	}

	/** As {@link #convert(String)}; characters {@code encoding} cannot hold become character references. */
	static String convertWithEncoding(String text, l encoding) {
		// With no encoding, or one whose getCharset is null, no encoder is used and every
		// character stays as it is.
		return convert(text, encoding == null || encoding.getCharset() == null ? null : encoding.getCharset().newEncoder());
	}

	private static String convert(String text, CharsetEncoder encoder) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length() + text.length() / 4);
		// Starts as true so a leading space, and spaces after a line break, become &nbsp;; within
		// a run the first space after text stays ordinary, so "a  b" gives "a &nbsp;b".
		boolean previousSpace = true;
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (c == '\r') {
				continue;
			}
			if (c == '\n') {
				sb.append("<br>\r\n");
				previousSpace = true;
				continue;
			}
			if (c == ' ' || c == '\t') {
				String space = c == '\t' ? "&nbsp;&nbsp;&nbsp;&nbsp;" : previousSpace ? "&nbsp;" : " ";
				sb.append(space);
				previousSpace = true;
				continue;
			}
			previousSpace = false;
			// A surrogate pair is handled as one code point: it is copied whole or written as &#
			// of the full code point, and then the low half is skipped; a high surrogate at the
			// very end falls through to the single-char path.
			if (Character.isHighSurrogate(c) && k + 1 < text.length()) {
				int cp = text.codePointAt(k);
				if (encoder != null && !encoder.canEncode(text.substring(k, k + 2))) {
					sb.append("&#").append(cp).append(';');
				} else {
					sb.append(c).append(text.charAt(k + 1));
				}
				k++;
				continue;
			}
			String escaped = HtmlEncoder.encode(String.valueOf(c));
			// A single-char result from HtmlEncoder.encode is taken as unescaped, and only then
			// does the encoder decide whether to write &#code;.
			if (escaped.length() == 1 && encoder != null && !encoder.canEncode(c)) {
				sb.append("&#").append((int) c).append(';');
			} else {
				sb.append(escaped);
			}
		}
		return sb.toString();
	}
}
