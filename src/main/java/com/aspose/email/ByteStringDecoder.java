package com.aspose.email;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder (second form) of the mail package: returns the bytes undecoded (no key, no transformation).
 */
final class ByteStringDecoder {
	private ByteStringDecoder() {
	}

	static String decode(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	static String a(byte[] bytes) {
		return decode(bytes);
	}
}
