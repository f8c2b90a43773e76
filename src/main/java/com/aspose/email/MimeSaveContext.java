/*
 * Serialises a MimePart tree as bytes. writeEntity writes each header value through textOf and
 * writeHeader, which encodes non-ASCII text and folds long lines. For a leaf it adds its own
 * Content-Transfer-Encoding line, then the blank line and the body encoded by TransferCodec. For a
 * multipart it writes each child between "--boundary" lines and ends with "--boundary--". A
 * missing transfer encoding is chosen from the content, and a missing boundary is made with
 * nextBoundary and stored in the part itself.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Writes MIME entities (RFC 2045/2046, RFC 5322 header folding) to an output stream: header lines
 * of at most 78 characters, non-ASCII header text as RFC 2047 encoded words, each leaf body in its
 * transfer encoding and each multipart between its boundary lines.
 */
class MimeSaveContext {
	/**
	 * Folding aims at 78 characters per line, not counting the CRLF.
	 */
	private static final int MAX_LINE = 78;

	private final e output;
	private l encoding;

	MimeSaveContext(e output) {
		this.output = output;
	}

	/** The text encoding for header text that is not ASCII. */
	void setEncoding(l value) {
		this.encoding = value;
	}

	void writeBytes(byte[] bytes) {
		output.write(bytes, 0, bytes.length);
	}

	void writeAscii(String text) {
		writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Ends the header block (or a line): CRLF. */
	void writeTerminator() {
		writeAscii("\r\n");
	}

	/** Writes "Name: value" with the value encoded when it is not ASCII, folded when {@code fold}. */
	void writeHeader(String name, String value, boolean fold) {
		// A null value is written as an empty value.
		String text = encodeHeaderText(value == null ? "" : value);
		String line = name + ": " + text;
		writeAscii((fold ? foldLine(line) : line) + "\r\n");
	}

	/** The text of a header value object: addresses in their encoded form, other objects as text. */
	static String textOf(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof MailAddressCollection) {
			return ((MailAddressCollection) value).toEncodedString();
		}
		if (value instanceof MailAddress) {
			return ((MailAddress) value).toEncodedString();
		}
		return value.toString();
	}

	/** Non-ASCII text becomes RFC 2047 encoded words of at most 75 characters. */
	String encodeHeaderText(String value) {
		if (HeaderValidator.isAscii(value, false)) {
			return value;
		}
		java.nio.charset.Charset charset = HeaderValidator.charsetOf(encoding);
		StringBuilder sb = new StringBuilder();
		int start = 0;
		while (start < value.length()) {
			// Cuts the value into pieces of at most 15 characters, one encoded word each, joined
			// by single spaces. For example, 20 characters give pieces 0 to 15 and 15 to 20. A
			// high surrogate at the end of a piece moves the cut back one, so a surrogate pair is
			// never split.
			int end = Math.min(value.length(), start + 15);
			if (end < value.length() && Character.isHighSurrogate(value.charAt(end - 1))) {
				end--;
			}
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(HeaderValidator.encodeWord(value.substring(start, end), charset, true));
			start = end;
		}
		return sb.toString();
	}

	/** Folds a header line at white space so that no line is longer than 78 characters where possible. */
	static String foldLine(String line) {
		// A line of 78 characters or fewer is returned unchanged.
		if (line.length() <= MAX_LINE) {
			return line;
		}
		StringBuilder out = new StringBuilder(line.length() + 8);
		int lineStart = 0;
		int pos = 0;
		while (line.length() - lineStart > MAX_LINE) {
			int cut = -1;
			// Searches backwards from 78 characters past lineStart for a space or tab. k stops
			// above lineStart, so the white space that began this segment is never chosen again
			// and the loop always moves forward.
			for (int k = lineStart + MAX_LINE; k > lineStart; k--) {
				if (k < line.length() && (line.charAt(k) == ' ' || line.charAt(k) == '\t')) {
					cut = k;
					break;
				}
			}
			if (cut < 0) {
				// With no white space in the window, the line is cut at the next space further on,
				// even if that makes a segment longer than 78.
				cut = line.indexOf(' ', lineStart + MAX_LINE);
				if (cut < 0) {
					// With no space left at all, the rest stays as one long line.
					break;
				}
			}
			// The cut falls before the white space, so every continuation line starts with it, as
			// folding needs. For example, a 100-character line with its last usable space at 60
			// becomes 60 characters, CRLF, then the 40 characters that begin with that space.
			out.append(line, pos, cut).append("\r\n");
			pos = cut;
			lineStart = cut;
		}
		return out.append(line.substring(pos)).toString();
	}

	/** Writes {@code part}: its headers, then its body or its child parts. */
	void writeEntity(MimePart part) {
		writeEntity(part, part.getHeaders());
	}

	/** Writes {@code part} with {@code headers} in place of its own header block. */
	void writeEntity(MimePart part, HeaderCollection headers) {
		// A MimeMultipart with no children is written as a leaf, with its own body.
		MimeMultipart multipart = part instanceof MimeMultipart && ((MimeMultipart) part).getParts().size() > 0
				? (MimeMultipart) part : null;
		byte[] body = null;
		int transfer = part.getTransferEncoding();
		if (multipart == null) {
			// Parts that are not AlternateViewPart, or that have no content, get an empty body.
			body = part instanceof AlternateViewPart ? ((AlternateViewPart) part).getContentBytes() : null;
			if (body == null) {
				body = new byte[0];
			}
			if (transfer == MimePart.TRANSFER_UNKNOWN) {
				transfer = chooseTransfer(part.getContentType(), body);
			}
		}
		String boundary = null;
		if (multipart != null) {
			boundary = multipart.getBoundary();
			// For a multipart without a boundary, a Content-Type that is not multipart is replaced
			// by "multipart/mixed". The new boundary is stored in the part's Content-Type, so the
			// headers written below carry it.
			if (boundary == null) {
				ContentType type = multipart.getContentType();
				if (type == null || type.getMediaType() == null || !type.getMediaType().toLowerCase(Locale.ROOT).startsWith("multipart/")) {
					type = new ContentType("multipart/mixed");
					multipart.setContentType(type);
				}
				boundary = MimeMultipart.nextBoundary();
				type.getParameters().set_Item("boundary", boundary);
			}
		}
		for (String name : headers.getKeys()) {
			// Skipped here because the line is written below from the transfer code, so it never
			// appears twice.
			if (name.equalsIgnoreCase(MimeHeaders.CONTENT_TRANSFER_ENCODING)) {
				continue;
			}
			for (Object value : headers.findValues(name)) {
				String text = textOf(value);
				// Values whose text is empty are left out entirely.
				if (!text.isEmpty()) {
					writeHeader(name, text, true);
				}
			}
		}
		// 7bit is the default when no Content-Transfer-Encoding is given (RFC 2045), so a 7bit
		// part without a Content-Type can omit the line. Multiparts never get one.
		if (multipart == null && (transfer != MimePart.TRANSFER_7BIT || part.getContentType() != null)) {
			writeHeader(MimeHeaders.CONTENT_TRANSFER_ENCODING, TransferCodec.nameOf(transfer), false);
		}
		writeTerminator();
		if (multipart == null) {
			// No CRLF follows the body here; the parent's writeTerminator after each child puts
			// the line break before the next delimiter line.
			writeBytes(TransferCodec.encode(body, transfer));
			return;
		}
		// Children are written recursively in list order, each preceded by its delimiter line.
		for (MimePart child : multipart.getParts()) {
			writeAscii("--" + boundary + "\r\n");
			writeEntity(child);
			writeTerminator();
		}
		writeAscii("--" + boundary + "--\r\n");
	}

	/** 7bit for short-lined ASCII text, quoted-printable for other text, base64 for anything else. */
	static int chooseTransfer(ContentType type, byte[] body) {
		// A missing Content-Type or media type is treated as text/plain.
		String media = type != null && type.getMediaType() != null ? type.getMediaType().toLowerCase(Locale.ROOT) : "text/plain";
		// Anything that is not text or message goes to base64, whatever its bytes.
		boolean text = media.startsWith("text/") || media.startsWith("message/");
		if (!text) {
			return MimePart.TRANSFER_BASE64;
		}
		int lineLength = 0;
		for (byte b : body) {
			// A negative byte is one of 0x80 or above, and NUL also counts. Either one sends
			// message types to 8bit and text types to quoted-printable.
			if (b < 0 || b == 0) {
				return media.startsWith("message/") ? MimePart.TRANSFER_8BIT : MimePart.TRANSFER_QUOTED_PRINTABLE;
			}
			// lineLength counts every byte since the last LF, CR included.
			lineLength = b == '\n' ? 0 : lineLength + 1;
			// A line over 998 bytes, the RFC 5322 limit, needs quoted-printable even when it is
			// pure ASCII. A text/html body with a 1200-byte ASCII line therefore gets
			// quoted-printable.
			if (lineLength > 998) {
				return MimePart.TRANSFER_QUOTED_PRINTABLE;
			}
		}
		return MimePart.TRANSFER_7BIT;
	}

	/** Flushes the output when {@code flush}. */
	void finish(boolean flush) {
		// Nothing is flushed unless the caller asks for it.
		if (flush) {
			output.flush();
		}
	}
}
