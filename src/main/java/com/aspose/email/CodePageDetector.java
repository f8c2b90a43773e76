/*
 * Gathers characters into one buffer and lets detectCodePage decide. Both static entry points
 * build a fresh detector, feed it, and ask without any preferred pages.
 */
package com.aspose.email;

/**
 * Picks the Windows code page of a text: fed either text or raw bytes (one char per byte), it
 * answers 65001 (UTF-8) for characters beyond Latin-1 or for high bytes that form valid UTF-8,
 * else 1252.
 */
final class CodePageDetector {
	private final StringBuilder text = new StringBuilder();

	/** The code page a text needs (65001 or 1252, see above), or null for an empty text. */
	static Integer findCodePage(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		CodePageDetector detector = new CodePageDetector();
		detector.addText(value);
		// An empty preferred list with usePreferred false leaves only the 65001-or-1252 rule.
		return detector.detectCodePage(new int[0], false);
	}

	/** The encoding of raw text bytes (UTF-8 when they form valid UTF-8 beyond ASCII, else 1252), or null for no bytes. */
	static com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l detectEncoding(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		CodePageDetector detector = new CodePageDetector();
		for (byte b : data) {
			// Each byte is widened to a char from 0 to 255, so isUtf8 can test the raw byte
			// patterns.
			detector.add((char) (b & 0xFF));
		}
		return DebugLog.forCodePage(detector.detectCodePage(new int[0], false));
	}

	/** Adds a text (null is skipped). */
	void addText(String value) {
		if (value != null) {
			text.append(value);
		}
	}

	/** Adds one character (or one raw byte). */
	void add(char c) {
		text.append(c);
	}

	/**
	 * The code page of what was added: the first of {@code preferred} that holds every character
	 * when {@code usePreferred}, else 65001 or 1252 as the class comment says.
	 */
	int detectCodePage(int[] preferred, boolean usePreferred) {
		if (usePreferred && preferred != null) {
			for (int codePage : preferred) {
				if (fits(codePage)) {
					return codePage;
				}
			}
		}
		boolean high = false;
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			// A character above 0xFF cannot come from a single byte, so such text gets 65001 at
			// once and isUtf8 never sees it.
			if (c > 0xFF) {
				return 65001;
			}
			high |= c >= 0x80;
		}
		return high && isUtf8() ? 65001 : 1252;
	}

	private boolean fits(int codePage) {
		try {
			// Any RuntimeException while looking up or using the page counts as not fitting, so
			// the next preferred page is tried.
			return DebugLog.forCodePage(codePage).getCharset().newEncoder().canEncode(text);
		} catch (RuntimeException e) {
			return false;
		}
	}

	private boolean isUtf8() {
		int k = 0;
		while (k < text.length()) {
			int c = text.charAt(k);
			// The lead byte sets the number of follow bytes: 0xC3 expects 1, and 0xA9 after it
			// passes the 10xxxxxx test. A lone 0xA9 matches no lead pattern, so the text becomes
			// 1252.
			int follow = c < 0x80 ? 0 : (c & 0xE0) == 0xC0 ? 1 : (c & 0xF0) == 0xE0 ? 2 : (c & 0xF8) == 0xF0 ? 3 : -1;
			// A sequence cut off at the end of the text also fails.
			if (follow < 0 || k + follow >= text.length()) {
				return false;
			}
			for (int n = 1; n <= follow; n++) {
				if ((text.charAt(k + n) & 0xC0) != 0x80) {
					return false;
				}
			}
			k += follow + 1;
		}
		return true;
	}
}
