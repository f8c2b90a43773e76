/*
 * Writes MIME entities through a MimeSaveContext into an in-memory d. On flush it turns the
 * written bytes into text, one char per byte (ISO-8859-1), and appends them to a TextBuffer.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;

import java.nio.charset.StandardCharsets;

/**
 * Writes MIME entities as text into a {@link TextBuffer}.
 */
final class MimeWriter {
	private final TextBuffer target;
	private final d bytes = new d();
	private final MimeSaveContext context = new MimeSaveContext(bytes);

	MimeWriter(TextBuffer target) {
		this.target = target;
	}

	/** Writes {@code part} (nothing when it is null). */
	void write(MimePart part) {
		if (part != null) {
			context.writeEntity(part);
		}
	}

	/** Moves what was written into the text buffer. */
	void flush() {
		// After the text is appended, setLength(0L) empties the buffer so that the next flush does
		// not append the same bytes again.
		byte[] written = bytes.toArray();
		if (written.length > 0) {
			target.append(new String(written, StandardCharsets.ISO_8859_1));
			bytes.setLength(0L);
		}
	}

	void close() {
		flush();
	}
}
