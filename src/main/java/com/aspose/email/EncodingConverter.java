/*
 * Static helpers that convert between bytes and text in mail bodies: MacBinary header detection,
 * line-ending and BOM cleanup, encode and decode with a charset, and RTF handling. An RTF body
 * read from a stream first goes through rtfBytes, which decompresses it when its header carries a
 * compression marker. It then goes through rtfToText, which walks the control words to yield plain
 * text or, for HTML wrapped in RTF, the HTML itself. htmlToRtf builds the wrapper that rtfToText
 * later unpacks. A null l encoding means UTF-8 in the byte helpers.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

/**
 * Text and content conversions between encodings.
 */
final class EncodingConverter {
	private EncodingConverter() {
	}

	/**
	 * Whether {@code header} (the first 128 bytes of a content) is a MacBinary II/III header, which
	 * is then skipped: zero bytes 0, 74 and 82, a file name of 1 to 63 bytes and a valid CRC-16.
	 */
	static boolean hasPreamble(byte[] header) {
		// Needs the full 128-byte header, so shorter or null input never counts as MacBinary.
		if (header == null || header.length < 128) {
			return false;
		}
		if (header[0] != 0 || header[74] != 0 || header[82] != 0 || header[1] < 1 || header[1] > 63) {
			return false;
		}
		// CRC-16 with polynomial 0x1021 and initial value 0, taken over bytes 0 to 123 and
		// compared with bytes 124 and 125 read big-endian.
		int crc = 0;
		for (int k = 0; k < 124; k++) {
			crc ^= (header[k] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			// Keeps crc to 16 bits after each byte, since the left shifts carry bits past bit 15.
			crc &= 0xFFFF;
		}
		return crc == ((header[124] & 0xFF) << 8 | (header[125] & 0xFF));
	}

	/** {@code text} as it reads after encoding it in {@code encoding} (characters it lacks are replaced). */
	static String convert(String text, l encoding) {
		if (text == null || encoding == null) {
			return text;
		}
		// Goes through bytes and back; null text or a null encoding returns the text as given.
		return encoding.a(encoding.c(text));
	}

	// ---- MAPI body conversions (RTF, compressed RTF, line endings)

	/** The same as hasPreamble: attachment data that starts with a 128-byte MacBinary header. */
	static boolean hasHeader(byte[] data) {
		return hasPreamble(data);
	}

	/** Line breaks of any kind (CR, LF, CRLF) as CRLF. */
	static String normalizeLineEndings(String text) {
		// Order matters: CRLF is collapsed first so it is not doubled, then a lone CR becomes LF,
		// then every LF becomes CRLF; "a\rb\r\nc\n" gives "a\r\nb\r\nc\r\n".
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n");
	}

	/** The bytes without a leading UTF-8 byte order mark. */
	static byte[] stripBom(byte[] data) {
		// Only the three bytes EF BB BF are removed; without them the same array is returned.
		if (data != null && data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
			return java.util.Arrays.copyOfRange(data, 3, data.length);
		}
		return data;
	}

	/** The text without control characters other than tab, CR and LF. */
	static String sanitizeText(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			// Drops chars below 0x20 except tab, CR and LF; 0x7F and everything above it are kept.
			if (c >= 0x20 || c == '\t' || c == '\r' || c == '\n') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static String decode(byte[] data, l encoding) {
		if (data == null) {
			return null;
		}
		// Without an encoding the bytes are read as UTF-8, the same as encode writes them.
		return encoding == null ? new String(data, java.nio.charset.StandardCharsets.UTF_8) : encoding.a(data);
	}

	static byte[] encode(String text, l encoding) {
		if (text == null) {
			return null;
		}
		return encoding == null ? text.getBytes(java.nio.charset.StandardCharsets.UTF_8) : encoding.c(text);
	}

	/** The text of an RTF body held in a stream, compressed (LZFu/MELA) or not. */
	static String decode(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d stream, l encoding) {
		// The stream's whole content is taken, and the text charset comes from the RTF's own
		// ansicpg word inside rtfToText.
		return rtfToText(rtfBytes(stream.toArray()));
	}

	static String decodeFromStream(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d stream, l encoding) {
		return decode(stream, encoding);
	}

	static String readString(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d stream, l encoding) {
		return decode(stream, encoding);
	}

	static String decodeRtf(com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d stream, l encoding) {
		return decode(stream, encoding);
	}

	/** The text (or, for HTML encapsulated in RTF, the HTML) of an RTF document. */
	static String toPlainText(String rtf) {
		return rtf == null ? null : rtfToText(rtf.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/** HTML encapsulated in RTF (\\fromhtml1), so that it can be stored as the compressed RTF body. */
	static String htmlToRtf(String html) {
		// Declares code page 1252 and fromhtml1 so that rtfToText recognizes the wrapper and
		// returns the HTML carried in the htmltag group.
		StringBuilder sb = new StringBuilder("{\\rtf1\\ansi\\ansicpg1252\\fromhtml1 \\deff0{\\fonttbl{\\f0\\fswiss Arial;}}");
		sb.append("{\\*\\htmltag0 ");
		appendRtfText(sb, html == null ? "" : html);
		return sb.append("}}").toString();
	}

	static String wrapHtmlInRtf(String html) {
		return htmlToRtf(html);
	}

	private static void appendRtfText(StringBuilder sb, String text) {
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (c == '\\' || c == '{' || c == '}') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\par ");
			} else if (c == '\r') {
				continue;
			} else if (c > 0x7F) {
				sb.append("\\u").append((int) (short) c).append('?');
			} else {
				sb.append(c);
			}
		}
	}

	private static byte[] rtfBytes(byte[] data) {
		if (data != null && data.length >= 16) {
			// Reads the 32-bit little-endian compression type at offset 8 of the 16-byte header.
			// Either recognized marker sends the whole buffer to StreamCompressor, with four times
			// the input length as the size argument.
			int type = (data[8] & 0xFF) | (data[9] & 0xFF) << 8 | (data[10] & 0xFF) << 16 | (data[11] & 0xFF) << 24;
			if (type == 0x75465A4C || type == 0x414C454D) {
				return new StreamCompressor().decompress(data, data.length * 4);
			}
		}
		// Shorter data or an unmarked header is treated as plain RTF, and null becomes an empty
		// array.
		return data == null ? new byte[0] : data;
	}

	/**
	 * Destination groups that hold no body text; after one of these words the rest of its group is
	 * skipped.
	 */
	private static final java.util.Set<String> SKIPPED_DESTINATIONS = new java.util.HashSet<String>(java.util.Arrays.asList(
		"fonttbl", "colortbl", "stylesheet", "info", "pict", "header", "footer", "headerl", "headerr", "footerl",
		"footerr", "listtable", "listoverridetable", "rsidtbl", "generator", "xmlnstbl", "themedata", "colorschememapping",
		"latentstyles", "datastore", "object", "fldinst", "mmathPr"));

	/** RTF as text: control words dropped, \\par as CRLF, \\'hh and \\uN decoded; with \\fromhtml the HTML is returned. */
	static String rtfToText(byte[] rtf) {
		// Default charset for \'hh bytes until an ansicpg word names another.
		java.nio.charset.Charset charset = java.nio.charset.Charset.forName("windows-1252");
		// ISO-8859-1 maps each byte to the char of the same value, so the RTF bytes can be scanned
		// as chars.
		String text = new String(rtf, java.nio.charset.StandardCharsets.ISO_8859_1);
		boolean html = text.contains("\\fromhtml");
		StringBuilder out = new StringBuilder();
		// Each open brace saves the skip and htmlrtf flags and the matching close brace restores
		// them, so skipping ends with the group that started it; an unmatched close brace resets
		// both flags to false.
		java.util.ArrayDeque<boolean[]> groups = new java.util.ArrayDeque<boolean[]>();
		boolean skip = false;
		boolean htmlrtf = false;
		int uc = 1;
		int pendingSkip = 0;
		// Consecutive \'hh bytes are collected and decoded together so that multibyte code pages
		// work; they are flushed at the first token that is not another \'hh.
		java.io.ByteArrayOutputStream hexBytes = new java.io.ByteArrayOutputStream();
		int k = 0;
		while (k < text.length()) {
			char c = text.charAt(k);
			if (c != '\\' || k + 1 >= text.length() || text.charAt(k + 1) != '\'') {
				// Inside skipped or htmlrtf content the flushed bytes are discarded, not written.
				if (hexBytes.size() > 0) {
					if (!skip && !htmlrtf) {
						out.append(new String(hexBytes.toByteArray(), charset));
					}
					hexBytes.reset();
				}
			}
			if (c == '{') {
				groups.push(new boolean[] { skip, htmlrtf });
				k++;
			} else if (c == '}') {
				boolean[] state = groups.isEmpty() ? new boolean[] { false, false } : groups.pop();
				skip = state[0];
				htmlrtf = state[1];
				k++;
			} else if (c == '\\') {
				if (k + 1 >= text.length()) {
					break;
				}
				char next = text.charAt(k + 1);
				if (next == '\\' || next == '{' || next == '}') {
					if (pendingSkip > 0) {
						pendingSkip--;
					} else if (!skip && !htmlrtf) {
						out.append(next);
					}
					k += 2;
				} else if (next == '\'') {
					// Two hex digits follow the quote; \'e9 under windows-1252 yields é. An escape
					// cut short at the end of input counts as byte 0.
					int value = k + 4 <= text.length() ? Integer.parseInt(text.substring(k + 2, k + 4), 16) : 0;
					if (pendingSkip > 0) {
						pendingSkip--;
					} else {
						hexBytes.write(value);
					}
					k += 4;
				} else if (next == '*') {
					// An ignorable destination marker, so the rest of the enclosing group is
					// skipped.
					skip = true;
					k += 2;
				} else if (Character.isLetter(next)) {
					int start = k + 1;
					int end = start;
					while (end < text.length() && Character.isLetter(text.charAt(end))) {
						end++;
					}
					String word = text.substring(start, end);
					int numberStart = end;
					// A control word's number may start with a minus sign, and a single space
					// after the word is a delimiter that is consumed.
					if (end < text.length() && (text.charAt(end) == '-' || Character.isDigit(text.charAt(end)))) {
						end++;
						while (end < text.length() && Character.isDigit(text.charAt(end))) {
							end++;
						}
					}
					Integer param = numberStart == end ? null : Integer.valueOf(text.substring(numberStart, end));
					if (end < text.length() && text.charAt(end) == ' ') {
						end++;
					}
					k = end;
					// In HTML mode the htmltag groups carry the original HTML, so they are shown
					// even though the ignorable marker came first.
					if (html && word.equals("htmltag")) {
						skip = false;
						continue;
					}
					if (word.equals("htmlrtf")) {
						// htmlrtf or htmlrtf1 starts RTF-only content that is hidden in HTML mode,
						// and htmlrtf0 ends it; outside HTML mode nothing is hidden this way.
						htmlrtf = html && (param == null || param.intValue() != 0);
						continue;
					}
					if (SKIPPED_DESTINATIONS.contains(word)) {
						skip = true;
						continue;
					}
					if (word.equals("ansicpg") && param != null) {
						try {
							// An unknown Windows code page leaves the current charset in place.
							charset = java.nio.charset.Charset.forName("windows-" + param);
						} catch (RuntimeException ex) {
							// unknown code page: keep the default
						}
						continue;
					}
					if (word.equals("uc") && param != null) {
						uc = param.intValue();
						continue;
					}
					// In skipped or htmlrtf content the remaining words produce nothing, while the
					// charset and uc words above still take effect.
					if (skip || htmlrtf) {
						continue;
					}
					if (word.equals("u") && param != null) {
						out.append((char) (param.intValue() < 0 ? param.intValue() + 65536 : param.intValue()));
						pendingSkip = uc;
					} else if (!html && (word.equals("par") || word.equals("line"))) {
						out.append("\r\n");
					} else if (!html && word.equals("tab")) {
						out.append('\t');
					}
				} else {
					// Any other control symbol is skipped together with its one char.
					k += 2;
				}
			} else {
				// Raw CR and LF in the RTF source are not content and are ignored.
				if (c != '\r' && c != '\n') {
					if (pendingSkip > 0) {
						pendingSkip--;
					} else if (!skip && !htmlrtf) {
						out.append(c);
					}
				}
				k++;
			}
		}
		// Flushes hex bytes still pending at the end of input.
		if (hexBytes.size() > 0 && !skip && !htmlrtf) {
			out.append(new String(hexBytes.toByteArray(), charset));
		}
		return out.toString();
	}

	/** The text of an HTML document, through the message's HTML-to-text converter. */
	static String extractBodyText(String html) {
		return new HtmlTextConverter().convert(html, false);
	}

	/** The text of an HTML body (the encoding is that of the body, already decoded here). */
	static String htmlToText(String html, l encoding) {
		return extractBodyText(html);
	}
}
