/*
 * A MIME leaf part that keeps its content in one stream field, which every stream accessor and the
 * user-data pair read and write. Content is set together with its Content-Type through
 * assignContent or assignTypedContent, which rewind the stream. Readers call getContentBytes or
 * readContent, which return the bytes and decode them with the charset parameter. Cloning copies
 * the headers through copyTo and takes the bytes into a new in-memory stream, and dispose releases
 * the stream and clears the field.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.d;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.io.e;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * A MIME leaf part: headers plus its content, held decoded (transfer encoding removed).
 */
class AlternateViewPart extends MimePart {
	private e contentStream;
	private String uriString;

	AlternateViewPart() {
		super();
	}

	AlternateViewPart(HeaderCollection headers) {
		super(headers);
	}

	/** The decoded content, or null when the part has none. */
	e getContentStream() {
		return contentStream;
	}

	void setContentStream(e value) {
		this.contentStream = value;
	}

	e getBodyStream() {
		return contentStream;
	}

	/** A leaf part's data is its content: a single-view message's root part takes it over from the view. */
	@Override
	Object getUserData() {
		return contentStream;
	}

	@Override
	void setUserData(Object value) {
		// A value that is not an e fails the cast with ClassCastException; null clears the
		// content.
		this.contentStream = (e) value;
	}

	e getStream() {
		return contentStream;
	}

	/** Rewinds the content to its start. */
	void rewind() {
		// A stream that cannot seek is left where it is, so it may be read from a later position.
		if (contentStream != null && contentStream.canSeek()) {
			contentStream.setPosition(0L);
		}
	}

	void prepareStream() {
		rewind();
	}

	void prepareContentStream() {
		rewind();
	}

	/**
	 * Sets the content and a Content-Type of {@code mediaType} (application/octet-stream when empty)
	 * with the name parameter {@code name} when one is given.
	 */
	void assignContent(e stream, String name, String mediaType) {
		ContentType type = new ContentType(mediaType == null || mediaType.isEmpty() ? "application/octet-stream" : mediaType);
		if (name != null && !name.isEmpty()) {
			type.setName(name);
		}
		assignTypedContent(stream, type);
	}

	void assignTypedContent(e stream, ContentType type) {
		// The stream is stored before the type is set and the rewind runs, so the rewind acts on
		// the new stream.
		this.contentStream = stream;
		setContentType(type);
		rewind();
	}

	String getUriString() {
		return uriString;
	}

	void setUriString(String value) {
		this.uriString = value;
	}

	/** The content bytes, or null when the part has none; the content is left rewound. */
	byte[] getContentBytes() {
		if (contentStream == null) {
			return null;
		}
		// A d stream already holds its bytes, so toArray is returned directly and the position is
		// not moved.
		if (contentStream instanceof d) {
			return ((d) contentStream).toArray();
		}
		// Other streams are read from the start into a d copy and rewound afterwards, so the next
		// reader also starts at zero.
		rewind();
		d copy = new d();
		contentStream.copyTo(copy);
		rewind();
		return copy.toArray();
	}

	/** The content decoded as text with the charset of the Content-Type (UTF-8 when none or unknown). */
	String readContent() {
		byte[] bytes = getContentBytes();
		if (bytes == null) {
			return null;
		}
		// getContentType may be null; charsetOf then returns UTF-8.
		return new String(bytes, charsetOf(getContentType()));
	}

	String getBody() {
		return readContent();
	}

	String getBodyText() {
		return readContent();
	}

	static Charset charsetOf(ContentType type) {
		String name = type != null ? type.getParameters().get_Item("charset") : null;
		if (name != null && !name.isEmpty()) {
			try {
				// The name is trimmed so 'utf-8 ' resolves; an unsupported or malformed name
				// throws a RuntimeException, which is caught.
				return Charset.forName(name.trim());
			} catch (RuntimeException ex) {
				// unknown charset: fall back below
			}
		}
		return StandardCharsets.UTF_8;
	}

	/** A copy of this part with its own headers and a copy of the content. */
	AlternateViewPart clonePart() {
		// Built with the no-argument constructor, so the copy's headers come only from copyTo in
		// copyContentTo.
		AlternateViewPart copy = new AlternateViewPart();
		copyContentTo(copy);
		return copy;
	}

	AlternateViewPart deepClone() {
		return clonePart();
	}

	AlternateViewPart deepCopy() {
		return clonePart();
	}

	void copyContentTo(AlternateViewPart target) {
		copyTo(target);
		byte[] bytes = getContentBytes();
		// The copy gets its own d over the bytes, so disposing one part leaves the other's stream
		// object alone.
		target.contentStream = bytes == null ? null : new d(bytes);
		target.uriString = uriString;
	}

	@Override
	void dispose() {
		// The null check makes repeated dispose calls do nothing, because the field is cleared
		// after the first.
		if (contentStream != null) {
			contentStream.dispose();
			contentStream = null;
		}
	}
}
