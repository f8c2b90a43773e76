/*
 * Converts header text between its raw and its encoded forms. It decodes RFC 2047 encoded words,
 * including runs of adjacent words, and encodes text into one B or Q word. It checks and decodes
 * RFC 2231 charset'language'value parameters. It picks a Java charset and a transfer method for an
 * encoding object. Charsets that Java cannot load never throw: they keep the raw text or give
 * null. Several methods are plain aliases of another.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Header text helpers: 7-bit checks, RFC 2047 encoded words ("=?charset?B|Q?text?=") and RFC 2231
 * extended parameter values ("charset'language'percent-encoded").
 */
final class HeaderValidator {
	/** Charset used for header text that is not plain ASCII. */
	static final String defaultCharset = "utf-8";
	static final String defaultEncoding = defaultCharset;

	/**
	 * The groups are charset, method letter and payload; a payload may not hold "?" or whitespace.
	 */
	private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?\\s]+)\\?([BbQq])\\?([^?\\s]*)\\?=");
	private static final Pattern BETWEEN_WORDS = Pattern.compile("\\?=[ \\t\\r\\n]+=\\?");

	private HeaderValidator() {
	}

	/** Whether {@code text} holds only 7-bit characters (and no CR or LF unless {@code allowLineBreaks}). */
	static boolean isAscii(String text, boolean allowLineBreaks) {
		// A null text counts as ASCII.
		if (text == null) {
			return true;
		}
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (c > 127 || (!allowLineBreaks && (c == '\r' || c == '\n'))) {
				return false;
			}
		}
		return true;
	}

	static boolean isValid(String text, boolean allowLineBreaks) {
		return isAscii(text, allowLineBreaks);
	}

	static boolean isPlain(String text, boolean allowLineBreaks) {
		return isAscii(text, allowLineBreaks);
	}

	static boolean isPlainValue(String text, boolean allowLineBreaks) {
		return isAscii(text, allowLineBreaks);
	}

	/** Whether {@code text} holds an RFC 2047 encoded word. */
	static boolean isEncodedWord(String text) {
		return text != null && ENCODED_WORD.matcher(text).find();
	}

	static boolean isEncodedForm(String text) {
		return isEncodedWord(text);
	}

	/** Decodes every encoded word of {@code text}; whitespace between two encoded words is dropped. */
	static String decodeEncodedWord(String text) {
		if (text == null || !isEncodedWord(text)) {
			return text;
		}
		// Whitespace between two adjacent words is removed so that they decode as one run; for
		// example, "=?utf-8?Q?a?= =?utf-8?Q?b?=" gives "ab".
		String joined = BETWEEN_WORDS.matcher(text).replaceAll("?==?");
		Matcher matcher = ENCODED_WORD.matcher(joined);
		StringBuilder sb = new StringBuilder();
		int last = 0;
		while (matcher.find()) {
			sb.append(joined, last, matcher.start());
			String decoded = decodeWord(matcher.group(1), matcher.group(2), matcher.group(3));
			// A word whose charset cannot be loaded is kept as the raw encoded text.
			sb.append(decoded != null ? decoded : matcher.group());
			last = matcher.end();
		}
		return sb.append(joined.substring(last)).toString();
	}

	static String decodeEncodedForm(String text) {
		return decodeEncodedWord(text);
	}

	private static String decodeWord(String charsetName, String method, String payload) {
		Charset charset = charsetOf(charsetName);
		if (charset == null) {
			return null;
		}
		byte[] bytes;
		if (method.equalsIgnoreCase("B")) {
			bytes = TransferCodec.decodeBase64(payload.getBytes(StandardCharsets.US_ASCII));
		} else {
			// In Q encoding an underscore stands for a space, so it is replaced before
			// quoted-printable decoding.
			bytes = TransferCodec.decodeQuotedPrintable(payload.replace('_', ' ').getBytes(StandardCharsets.US_ASCII));
		}
		return new String(bytes, charset);
	}

	private static Charset charsetOf(String name) {
		// A charset name may carry an RFC 2231 "*language" suffix, which is dropped before the
		// lookup.
		int star = name.indexOf('*');
		String bare = star >= 0 ? name.substring(0, star) : name;
		try {
			// Charset.forName throws unchecked exceptions for illegal or unsupported names, and
			// these become null here.
			return Charset.forName(bare);
		} catch (RuntimeException ex) {
			return null;
		}
	}

	/** The Java charset of a text encoding (UTF-8 when it has none or it is unknown). */
	static Charset charsetOf(l encoding) {
		// Falls back to UTF-8 when the encoding or its charset is null.
		return encoding != null && encoding.getCharset() != null ? encoding.getCharset() : StandardCharsets.UTF_8;
	}

	/** Whether text in {@code encoding} is better sent as base64 than quoted-printable (non-Latin scripts). */
	static boolean prefersBase64(l encoding) {
		String name = charsetOf(encoding).name().toLowerCase(java.util.Locale.ROOT);
		// For example, iso-8859-1 and windows-1252 give false (quoted), while utf-8 gives true
		// (base64).
		return !(name.startsWith("iso-8859") || name.startsWith("windows-125") || name.equals("us-ascii"));
	}

	static boolean getEncodingOption(l encoding) {
		return prefersBase64(encoding);
	}

	/** {@code text} as one RFC 2047 encoded word in {@code encoding}, base64 ("B") or quoted ("Q"). */
	static String encodeWord(String text, l encoding, boolean base64) {
		return encodeWord(text, charsetOf(encoding), base64);
	}

	static String encodeWord(String text, Charset charset, boolean base64) {
		// The whole text becomes a single encoded word; the charset name is lowercased in its
		// label.
		byte[] bytes = text.getBytes(charset);
		if (base64) {
			return "=?" + charset.name().toLowerCase(java.util.Locale.ROOT) + "?B?" + Base64.getEncoder().encodeToString(bytes) + "?=";
		}
		StringBuilder sb = new StringBuilder("=?").append(charset.name().toLowerCase(java.util.Locale.ROOT)).append("?Q?");
		for (byte b : bytes) {
			int v = b & 0xFF;
			// Q rules: a space becomes "_", and printable ASCII other than "=", "?" and "_" is
			// kept as is. Every other byte becomes =XX in upper-case hex; for example, "é" in
			// UTF-8 gives "=C3=A9".
			if (v == ' ') {
				sb.append('_');
			} else if (v > 32 && v < 127 && v != '=' && v != '?' && v != '_') {
				sb.append((char) v);
			} else {
				sb.append('=').append(Character.toUpperCase(Character.forDigit(v >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(v & 0xF, 16)));
			}
		}
		return sb.append("?=").toString();
	}

	static String encodeValue(String text, l encoding, boolean base64) {
		return encodeWord(text, encoding, base64);
	}

	/** Whether {@code text} is an RFC 2231 extended value: charset'language'percent-encoded text. */
	static boolean isExtendedForm(String text) {
		if (text == null) {
			return false;
		}
		int first = text.indexOf('\'');
		// The first quote must come after at least one character, a second quote must follow it,
		// and the prefix must be a loadable charset. For example, "utf-8''a%20b" passes, while
		// "'x'y" does not.
		return first > 0 && text.indexOf('\'', first + 1) > first && charsetOf(text.substring(0, first)) != null;
	}

	static String decodeExtendedForm(String text) {
		if (!isExtendedForm(text)) {
			return text;
		}
		int first = text.indexOf('\'');
		int second = text.indexOf('\'', first + 1);
		// The language part between the quotes is ignored; "utf-8''a%20b" decodes to "a b".
		return decodePercent(text.substring(second + 1), charsetOf(text.substring(0, first)));
	}

	/** Decodes %XX escapes of an RFC 2231 value with {@code charset}. */
	static String decodePercent(String text, Charset charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			// An escape needs two characters after "%". A "%" with invalid hex digits, or too near
			// the end of the text, is copied as a literal character.
			int hi = c == '%' && k + 2 < text.length() ? Character.digit(text.charAt(k + 1), 16) : -1;
			int lo = hi >= 0 ? Character.digit(text.charAt(k + 2), 16) : -1;
			if (hi >= 0 && lo >= 0) {
				out.write(hi << 4 | lo);
				k += 2;
			} else {
				// Characters that are not escapes are encoded with the same charset, so they
				// decode back unchanged along with the escaped bytes.
				byte[] raw = String.valueOf(c).getBytes(charset);
				out.write(raw, 0, raw.length);
			}
		}
		return new String(out.toByteArray(), charset);
	}

	/**
	 * The text encoding of {@code text}: the charset of its first encoded word, else the charset it
	 * names itself; null when it gives none.
	 */
	static l encodingOf(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		Matcher matcher = ENCODED_WORD.matcher(text);
		// With no encoded word, the whole trimmed text is taken as a charset name, for example
		// "ISO-8859-1".
		String name = matcher.find() ? matcher.group(1) : text.trim();
		int star = name.indexOf('*');
		if (star >= 0) {
			name = name.substring(0, star);
		}
		// Names that Java cannot load give null before l.forName is tried, and a failing l.forName
		// also gives null.
		if (charsetOf(name) == null) {
			return null;
		}
		try {
			return l.forName(name);
		} catch (RuntimeException ex) {
			return null;
		}
	}
}
