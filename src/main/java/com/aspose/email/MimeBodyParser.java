/*
 * Turns raw MIME bytes into a tree of parts. parse reads the rest of the stream into memory. fill
 * reads a header block with readHeaderBlock and moves Content-Transfer-Encoding out of the headers
 * into the part's transfer code. It then either splits the body at its boundary lines through
 * splitParts or decodes it as the part's content. splitParts passes each child's byte range to
 * parseChild, which peeks at the child's headers to build a MimeMultipart or an AlternateViewPart
 * and fills it, so nested multiparts recurse. readHeaders reads the stream byte by byte and stops
 * just after the blank line, leaving the body unread.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Parses MIME content (RFC 5322 headers, RFC 2045 transfer encodings, RFC 2046 multiparts) from a
 * stream: the top entity is a {@link MimeMultipart}, multipart children are {@link MimeMultipart}s
 * with their parts, other children {@link AlternateViewPart}s with their decoded content.
 */
class MimeBodyParser {
	private final e stream;
	private final l encoding;

	MimeBodyParser(e stream) {
		this(stream, null);
	}

	MimeBodyParser(e stream, l encoding) {
		this.stream = stream;
		this.encoding = encoding;
	}

	/** Reads the whole stream from its position and returns the top entity. */
	MimePart parse() {
		// Everything from the stream's current position onwards is held in one array, and all
		// later offsets index into it.
		byte[] data = readAll(stream);
		return parseEntity(data, 0, data.length);
	}

	/** Reads only the header block at the stream's position. */
	HeaderCollection getHeaders() {
		return readHeaders(stream);
	}

	HeaderCollection parseHeaders() {
		return readHeaders(stream);
	}

	void dispose() {
	}

	/**
	 * Reads a multipart body whose boundary is {@code boundary}, or, when that is null, the boundary
	 * of its first "--" line that also closes it ("--boundary--"); the parts found (none when the body
	 * is no multipart body).
	 */
	static i<MimePart> parseHeaders(e stream, String boundary) {
		MimeMultipart holder = new MimeMultipart();
		// A null stream gives an empty part list rather than an error.
		if (stream == null) {
			return holder.getParts();
		}
		byte[] data = readAll(stream);
		// A boundary the caller passes is used as is; detection runs only when it is null, and
		// with no boundary found the list stays empty.
		String partBoundary = boundary != null ? boundary : detectBoundary(data);
		if (partBoundary != null) {
			splitParts(holder, data, 0, data.length, partBoundary);
		}
		return holder.getParts();
	}

	private static String detectBoundary(byte[] data) {
		// ISO-8859-1 maps every byte to one char, so the text can be searched whatever the bytes
		// hold.
		String text = new String(data, StandardCharsets.ISO_8859_1);
		for (String line : text.split("\r?\n")) {
			String trimmed = line.trim();
			// Only the first line that starts with "--" decides. For example, a first line "--abc"
			// gives "abc" when "--abc--" occurs anywhere in the text, and null otherwise, even if
			// later lines would match. A lone "--" and lines ending in "--" are passed over.
			if (trimmed.startsWith("--") && trimmed.length() > 2 && !trimmed.endsWith("--")) {
				String candidate = trimmed.substring(2);
				return text.contains("--" + candidate + "--") ? candidate : null;
			}
		}
		return null;
	}

	static byte[] readAll(e source) {
		// Collects the rest of source through copyTo into a fresh d and returns its toArray()
		// bytes.
		d buffer = new d();
		source.copyTo(buffer);
		return buffer.toArray();
	}

	/** Reads a header block from the stream, leaving the stream after the empty line that ends it. */
	static HeaderCollection readHeaders(e source) {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		// lineLength counts the bytes of the current line before its LF, so a line of 0 bytes, or
		// of 1 byte that is CR, is the blank line that ends the block.
		int previous = -1;
		int lineLength = 0;
		int b;
		while ((b = source.readByte()) != -1) {
			block.write(b);
			if (b == '\n') {
				// For example, "A: b\r\n\r\n" stops at the second LF: lineLength is 1 there and
				// previous is the CR. The blank line is kept in the block, and the stream is left
				// on the first body byte.
				if (lineLength == 0 || (lineLength == 1 && previous == '\r')) {
					break;
				}
				lineLength = 0;
			} else {
				lineLength++;
			}
			previous = b;
		}
		byte[] data = block.toByteArray();
		HeaderCollection headers = new HeaderCollection();
		// The block read above ends with its blank line, so readHeaderBlock stops exactly there.
		readHeaderBlock(data, 0, data.length, headers);
		return headers;
	}

	/**
	 * Reads "Name: value" lines (folded lines joined) from data[start, end) into headers, up to the
	 * first empty line; returns the offset after that line (end when there is none).
	 */
	static int readHeaderBlock(byte[] data, int start, int end, HeaderCollection headers) {
		int pos = start;
		String name = null;
		StringBuilder value = null;
		while (pos < end) {
			int lineStart = pos;
			int lineEnd = indexOf(data, (byte) '\n', pos, end);
			// next is where the following line starts; a last line with no LF runs to end.
			int next = lineEnd < 0 ? end : lineEnd + 1;
			int contentEnd = lineEnd < 0 ? end : lineEnd;
			// Drops the CR of a CRLF so that names and values carry no trailing CR.
			if (contentEnd > pos && data[contentEnd - 1] == '\r') {
				contentEnd--;
			}
			pos = next;
			// The blank line ends the block, and pos already points past it, at the body's first
			// byte.
			if (contentEnd == lineStart) {
				break;
			}
			String line = headerText(data, lineStart, contentEnd);
			// A line that starts with a space or tab continues the previous header. It is appended
			// with its leading white space, and the whole value is trimmed only when stored. A
			// leading-space line with no header before it goes through the colon check instead.
			if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && name != null) {
				value.append(line);
				continue;
			}
			if (name != null) {
				// The previous header is stored only once the next line proves it has no more
				// continuation lines.
				headers.add(name, value.toString().trim());
				name = null;
			}
			// A colon at index 0 (an empty name) counts as no header line, just like a missing
			// colon.
			int colon = line.indexOf(':');
			if (colon <= 0) {
				// not a header line: the header block ends and this line starts the body
				pos = lineStart;
				break;
			}
			name = line.substring(0, colon).trim();
			value = new StringBuilder(line.substring(colon + 1));
		}
		// Stores the last header when the data ends without a blank line.
		if (name != null) {
			headers.add(name, value.toString().trim());
		}
		return pos;
	}

	/** Header text: UTF-8 when the bytes are valid UTF-8, else ISO-8859-1. */
	static String headerText(byte[] data, int start, int end) {
		try {
			// The strict decoder throws on malformed or unmappable input instead of putting in
			// replacement characters, which is what lets the fallback below take over.
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data, start, end - start)).toString();
		} catch (CharacterCodingException ex) {
			// ISO-8859-1 never fails, because each byte becomes the char of the same value.
			return new String(data, start, end - start, StandardCharsets.ISO_8859_1);
		}
	}

	static MimeMultipart parseEntity(byte[] data, int start, int end) {
		MimeMultipart entity = new MimeMultipart();
		fill(entity, data, start, end);
		return entity;
	}

	private static void fill(AlternateViewPart part, byte[] data, int start, int end) {
		int bodyStart = readHeaderBlock(data, start, end, part.getHeaders());
		// The header is read and then removed, so the encoding lives only in the transfer code.
		// The writer always writes its own Content-Transfer-Encoding line from that code.
		String cte = part.getHeaders().get_Item(MimeHeaders.CONTENT_TRANSFER_ENCODING);
		int code = TransferCodec.codeOf(cte);
		part.getHeaders().remove(MimeHeaders.CONTENT_TRANSFER_ENCODING);
		part.setTransferEncoding(code);
		ContentType type = part.getContentType();
		// The boundary is used only when the part has a Content-Type with a "boundary" parameter.
		String boundary = type != null ? type.getParameters().get_Item("boundary") : null;
		boolean multipart = type != null && type.getMediaType() != null
				&& type.getMediaType().toLowerCase(Locale.ROOT).startsWith("multipart/");
		// A multipart type without a usable boundary, or one on a part that is not a
		// MimeMultipart, falls through and is kept as a decoded leaf body.
		if (multipart && boundary != null && !boundary.isEmpty() && part instanceof MimeMultipart) {
			splitParts((MimeMultipart) part, data, bodyStart, end, boundary);
			return;
		}
		// The body is everything from after the blank line to the end of this part's range.
		byte[] body = Arrays.copyOfRange(data, bodyStart, end);
		part.setContentStream(new d(TransferCodec.decode(body, code)));
	}

	/** Splits data[start, end) at the delimiter lines of {@code boundary} into child parts. */
	private static void splitParts(MimeMultipart parent, byte[] data, int start, int end, String boundary) {
		// A delimiter line is "--" followed by the boundary, compared byte by byte at the start of
		// a line.
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// partStart stays -1 until the first delimiter, so text before it (the preamble) never
		// becomes a part.
		int partStart = -1;
		int pos = start;
		while (pos < end) {
			int lineEnd = indexOf(data, (byte) '\n', pos, end);
			int next = lineEnd < 0 ? end : lineEnd + 1;
			if (startsWith(data, pos, end, delimiter)) {
				int after = pos + delimiter.length;
				// Two dashes straight after the boundary make the closing delimiter.
				boolean closing = after + 1 < end && data[after] == '-' && data[after + 1] == '-';
				// A plain delimiter must have only spaces, tabs or CR after it. For boundary
				// "abc", this keeps a line "--abcdef" inside the part rather than splitting there.
				if (closing || isBlankUntil(data, closing ? after + 2 : after, lineEnd < 0 ? end : lineEnd)) {
					if (partStart >= 0) {
						int partEnd = pos;
						// The CRLF or LF before a delimiter belongs to the delimiter, so it is cut
						// from the end of the part. For example, "--b\r\nX: y\r\n\r\nhi\r\n--b--"
						// gives one child over "X: y\r\n\r\nhi".
						if (partEnd > partStart && data[partEnd - 1] == '\n') {
							partEnd--;
							if (partEnd > partStart && data[partEnd - 1] == '\r') {
								partEnd--;
							}
						}
						parent.getParts().addItem(parseChild(data, partStart, partEnd));
					}
					// Anything after the closing delimiter (the epilogue) is ignored.
					if (closing) {
						return;
					}
					// The next part starts on the line after the delimiter.
					partStart = next;
				}
			}
			pos = next;
		}
		// With no closing delimiter, the last part runs to the end of the data.
		if (partStart >= 0 && partStart < end) {
			parent.getParts().addItem(parseChild(data, partStart, end));
		}
	}

	private static MimePart parseChild(byte[] data, int start, int end) {
		HeaderCollection probe = new HeaderCollection();
		// The headers are read once here only to choose the part class. fill then reads them again
		// into the part's own collection.
		readHeaderBlock(data, start, end, probe);
		Object type = probe.getParsedValue(MimeHeaders.CONTENT_TYPE);
		boolean multipart = type instanceof ContentType && ((ContentType) type).getMediaType() != null
				&& ((ContentType) type).getMediaType().toLowerCase(Locale.ROOT).startsWith("multipart/");
		// Only a multipart media type gets a MimeMultipart, which is the one class fill will
		// split.
		AlternateViewPart part = multipart ? new MimeMultipart() : new AlternateViewPart();
		fill(part, data, start, end);
		return part;
	}

	private static boolean isBlankUntil(byte[] data, int from, int to) {
		for (int k = from; k < to; k++) {
			// CR counts as blank so that a CRLF-ended delimiter line still matches.
			if (data[k] != ' ' && data[k] != '\t' && data[k] != '\r') {
				return false;
			}
		}
		return true;
	}

	private static boolean startsWith(byte[] data, int pos, int end, byte[] prefix) {
		// A prefix longer than the rest of the range cannot match, so no index past end is read.
		if (end - pos < prefix.length) {
			return false;
		}
		for (int k = 0; k < prefix.length; k++) {
			if (data[pos + k] != prefix[k]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first index of value in [from, to), or -1 when it does not occur.
	 */
	static int indexOf(byte[] data, byte value, int from, int to) {
		for (int k = from; k < to; k++) {
			if (data[k] == value) {
				return k;
			}
		}
		return -1;
	}
}
