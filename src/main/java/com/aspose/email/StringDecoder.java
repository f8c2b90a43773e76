/*
 * Turns bytes into text with ISO-8859-1, which maps each byte value 0 to 255 to the char of the
 * same value, so no input can fail.
 */
package com.aspose.email;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder of the mail package: returns the bytes undecoded (no key, no transformation).
 */
final class StringDecoder {
	private StringDecoder() {
	}

	static String decode(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Gives the same result as decode.
	 */
	static String a(byte[] bytes) {
		return decode(bytes);
	}
}
