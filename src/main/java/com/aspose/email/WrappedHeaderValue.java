/*
 * Keeps a header value's raw text and produces decoded text through
 * HeaderValidator.decodeEncodedWord. When an encoding has been set and the text holds characters
 * 0x80-0xFF, its bytes are passed through that encoding before decoding.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.ae.l;

import java.nio.charset.StandardCharsets;

/**
 * An unstructured header value (such as Subject) as written: possibly folded and holding RFC 2047
 * encoded words.
 */
class WrappedHeaderValue {
	private final String raw;
	private l encoding;

	WrappedHeaderValue(String raw) {
		this.raw = raw;
	}

	/** The text: encoded words decoded. */
	String getText() {
		if (encoding != null && isEightBit()) {
			return HeaderValidator.decodeEncodedWord(encoding.a(getRawBytes()));
		}
		return HeaderValidator.decodeEncodedWord(raw);
	}

	/** Sets the charset that 8-bit text (read as ISO-8859-1) is decoded with. */
	void setEncoding(l value) {
		this.encoding = value;
	}

	/** The bytes the value was read from (8-bit text as read, other text as UTF-8), or null. */
	byte[] getRawBytes() {
		if (raw == null) {
			return null;
		}
		// ISO-8859-1 gives one byte per character for eight-bit and pure ASCII text alike; text
		// with a character above 0xFF, such as '€', can only be written as UTF-8.
		return raw.getBytes(isEightBit() || raw.chars().allMatch(c -> c < 0x80) ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
	}

	/** True when the value holds characters 0x80-0xFF only beside ASCII (8-bit bytes read as ISO-8859-1). */
	private boolean isEightBit() {
		// The text needs at least one character from 0x80 up and none above 0xFF: "é" qualifies,
		// while plain ASCII and "€" do not.
		return raw != null && raw.chars().anyMatch(c -> c >= 0x80) && raw.chars().allMatch(c -> c <= 0xFF);
	}

	/** The value as written. */
	@Override
	public String toString() {
		return raw;
	}
}
