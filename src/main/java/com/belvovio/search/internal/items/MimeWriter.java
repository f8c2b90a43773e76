/*
 * Writes a multipart body to an output stream: each part opens with a boundary line built from the
 * id string, then its header lines, a blank line and content written through the stream
 * beginContent returns. Header and boundary bytes gather in buffer and reach output only in
 * flushBuffer, which also passes their text to the callback. When the content stream raises its
 * notification, onPartFlushed ends the part, so the next header or content call opens a new part
 * with a fresh boundary; close writes the closing boundary and closes output.
 */
package com.belvovio.search.internal.items;

class MimeWriter extends MimeWriterBase {

	static final byte[] BOUNDARY_DASHES = new byte[]{45, 45};

	private final ByteWriter buffer = new ByteWriter();

	private final com.belvovio.bundled.lib.common.base.core.system.io.Stream output;

	private final byte[] boundary;

	private final int maxLineLength;
	private final com.belvovio.bundled.lib.common.base.core.system.EventHandler flushListener;
	private com.belvovio.bundled.lib.common.base.core.system.io.Stream currentPart;

	private byte[] newline = new byte[]{13, 10};

	private OutputListener callback;

	private boolean needsBoundary = true;

	private boolean inContent;

	private String pendingName;

	MimeWriter(com.belvovio.bundled.lib.common.base.core.system.io.Stream output, String idString,
			OutputListener callback) {
		this(output, idString, null, 78);
		this.callback = callback;
		return;
	}

	MimeWriter(com.belvovio.bundled.lib.common.base.core.system.io.Stream output, String idString,
			String firstHeader, int maxLineLength) {
		super();
		if (output == null) {
			throw new com.belvovio.bundled.lib.common.base.core.system.exceptions.ArgumentNullException(
					StringDecoder.decode(new byte[]{}));
		}

		if (idString == null) {
			throw new com.belvovio.bundled.lib.common.base.core.system.exceptions.ArgumentNullException(
					StringDecoder.decode(new byte[]{}));
		}

		// The callback constructor fixes the limit at 78; anything under 40 is refused.
		if (maxLineLength < 40) {
			throw new com.belvovio.bundled.lib.common.base.core.system.exceptions.ArgumentOutOfRangeException(
					StringDecoder.decode(new byte[]{}), Integer.valueOf(maxLineLength),
					"Maximum line length too small.");
		}

		this.output = output;
		this.maxLineLength = maxLineLength;
		flushListener = new com.belvovio.bundled.lib.common.base.core.system.EventHandler() {
			@Override
			public void invoke(Object sender,
					com.belvovio.bundled.lib.common.base.core.system.EventArgs args) {
				MimeWriter.this.onPartFlushed(sender, args);
				return;
			}
		};

		boundary = com.belvovio.bundled.lib.common.base.core.util.text.Encodings.getTextEncoding()
				.getBytes(idString);
		// This text is written once, ahead of the first boundary, by writeBoundaryIfNeeded.
		pendingName = firstHeader;
		return;
	}

	@Override
	void close() {
		// The closing delimiter adds BOUNDARY_DASHES after the boundary, unlike the opening lines
		// written by writeBoundaryIfNeeded.
		buffer.writeBytes(newline);
		buffer.writeBytes(BOUNDARY_DASHES);
		buffer.writeBytes(boundary);
		buffer.writeBytes(BOUNDARY_DASHES);
		buffer.writeBytes(newline);
		flushBuffer();
		output.close();
		return;
	}

	final com.belvovio.bundled.lib.common.base.core.system.io.Stream beginContent(int type) {
		if (inContent) {
			throw new com.belvovio.bundled.lib.common.base.core.system.exceptions.InvalidOperationException(
					"This operation cannot be performed while in content.");
		}

		inContent = true;
		writeBoundaryIfNeeded();
		// This newline ends the header block; flushing before wrapping matters because content
		// streams write straight to output, bypassing buffer.
		buffer.writeBytes(newline);
		flushBuffer();
		com.belvovio.bundled.lib.common.base.core.system.io.Stream stream = output;
		// Types 2, 0 and 1 pick an encoding wrapper; any other value, such as the 3 used by
		// startContent, writes raw to output.
		if (type == 2) {
			stream = new DirectEncodingStream(output);
		} else if (type == 0) {
			stream = new WrappedEncodingStream(output, maxLineLength);
		} else if (type == 1) {
			stream = new FoldedEncodingStream(output, maxLineLength);
		}

		// The NotifyingStream lets onPartFlushed learn when this part is finished.
		currentPart = stream = new NotifyingStream(stream, flushListener);
		return stream;
	}

	@Override
	com.belvovio.bundled.lib.common.base.core.system.io.Stream startContent() {
		return beginContent(3);
	}

	@Override
	void writeHeader(String name, String value, boolean wrapText) {
		Logger2.assertTrue(name != null);
		if (value == null) {
			value = "";
		}

		if (inContent) {
			throw new com.belvovio.bundled.lib.common.base.core.system.exceptions.InvalidOperationException(
					"This operation cannot be performed while in content.");
		}

		writeBoundaryIfNeeded();
		buffer.writeString(name);
		buffer.writeString(": ");
		// The indent counts the name plus newline.length bytes, which shortens the first line's
		// limit.
		writeFolded(value, name.length() + newline.length);

		buffer.writeBytes(newline);
		return;
	}

	@Override
	void writeHeaders(OrderedMultiValueMap headers) {
		Logger2.assertTrue(headers != null);
		for (String key : headers) {
			String value = headers.getJoinedValue(key);
			writeHeader(key, value, true);
		}

		return;
	}

	@Override
	byte[] getNewline() {
		return newline;
	}

	@Override
	void setNewline(byte[] newline) {
		this.newline = newline;
		return;
	}

	private void onPartFlushed(Object sender,
			com.belvovio.bundled.lib.common.base.core.system.EventArgs e) {
		// Notifications from an earlier part's stream are ignored.
		if (currentPart != sender) {
			return;
		}

		currentPart.flush();
		currentPart = null;
		needsBoundary = true;
		inContent = false;
		return;
	}

	private void writeBoundaryIfNeeded() {
		if (pendingName != null) {
			buffer.writeString(pendingName);
			pendingName = null;
		}

		if (needsBoundary) {
			buffer.writeBytes(newline);
			buffer.writeBytes(BOUNDARY_DASHES);
			buffer.writeBytes(boundary);
			buffer.writeBytes(newline);
			needsBoundary = false;
		}

		return;
	}

	@Override
	OutputListener getCallback() {
		return callback;
	}

	final void flushBuffer() {
		if (buffer.getPosition() > 0) {
			if (callback != null) {
				// The callback sees only buffered header and boundary text, not content written
				// through part streams.
				String content = com.belvovio.bundled.lib.common.base.core.util.text.Encodings.getLogEncoding()
						.getString(buffer.getBuffer(), 0, buffer.getPosition());
				callback.onWrite(content);
			}

			output.write(buffer.getBuffer(), 0, buffer.getPosition());
			buffer.reset();
		}

		return;
	}

	// Writes the value in pieces split at spaces or tabs; the last piece is encoded when the value holds non-ASCII characters.
	private void writeFolded(String value, int indent) {
		boolean ascii = true;
		int last = 0;
		int start = 0;
		for (int i = 0; ; ++i) {
			if (i < value.length() && value.charAt(i) > '\177') {
				ascii = false;
			}

			if (i == value.length()) {
				if (i - start > 0) {
					if (ascii) {
						buffer.writeChars(value, start, i - start);
					} else {
						buffer.writeEncoded(value, start, getHeaderEncoding());
					}
				}

				return;
			}

			if (value.charAt(i) == 32 || value.charAt(i) == 9) {
				// A piece is cut once the text since start reaches maxLineLength minus indent, and
				// after the first cut the indent is 0. With maxLineLength 78, indent 12 and spaces
				// at 30, 60 and 70, the space at 70 cuts characters 0 to 59 and the next piece
				// starts at the space at 60.
				if (i - start >= maxLineLength - indent) {
					indent = 0;

					// Without an earlier space in this piece, the cut falls at the current one.
					if (last == start) {
						last = i;
					}

					buffer.writeChars(value, start, last - start);
					start = last;
				}

				last = i;
			}
		}
	}
}
