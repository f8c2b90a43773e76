package com.aspose.email;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder of the mail package (named form): returns the bytes undecoded (no key, no transformation).
 */
final class StringExtensions {
	private StringExtensions() {
	}

	static String decode(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}
}
