/*
 * Maps charset names and Windows code pages to encoding objects, and supplies the comparison code
 * 5 used for MIME and tag names.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.text.Encoding;

/**
 * Text encodings by charset name or code page, and the comparison used for MIME names.
 */
final class EncodingHelper {
	/** Ordinal comparison ignoring case (MIME names, tags). */
	private static final short ORDINAL_IGNORE_CASE = 5;

	private EncodingHelper() {
	}

	/** The comparison for media types and other MIME names, which ignore case. */
	static short getCulture() {
		return ORDINAL_IGNORE_CASE;
	}

	/** The comparison for HTML tag names, which ignore case. */
	static short getDefaultEncoding() {
		return ORDINAL_IGNORE_CASE;
	}

	/** The encoding of a charset name (as in an RFC 2231 value or a sender tag); unknown names throw. */
	static Encoding parseAddress(String charsetName) {
		return wrap(l.forName(charsetName));
	}

	/** The encoding of a Windows code page; unknown code pages throw. */
	static Encoding codePageEncoding(int codePage) {
		return wrap(l.forCodePage(codePage));
	}

	static l getEncoding(int codePage) {
		return l.forCodePage(codePage);
	}

	/** The charset name of an encoding (as written in a Content-Type). */
	static String getCharsetName(l encoding) {
		return encoding.getWebName();
	}

	/** The code page MAPI text uses for an encoding: ISO-8859-1 and US-ASCII text is held as windows-1252. */
	static l normalize(l encoding) {
		String name = encoding.getWebName();
		// The web name is compared exactly, case included; any other encoding is returned as it
		// is.
		return name.equals("iso-8859-1") || name.equals("us-ascii") ? l.forCodePage(1252) : encoding;
	}

	private static Encoding wrap(l encoding) {
		// An l that is already an Encoding is returned as is; otherwise a new Encoding is built
		// from its charset and code page.
		return encoding instanceof Encoding ? (Encoding) encoding : new Encoding(encoding.getCharset(), encoding.codePage());
	}
}
