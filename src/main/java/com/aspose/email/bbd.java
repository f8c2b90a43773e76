package com.aspose.email;

import java.nio.charset.StandardCharsets;

/**
 * Hidden-string decoder of the mail package (short form): returns the bytes undecoded (no key, no transformation).
 */
final class bbd {
	private bbd() {
	}

	static String a(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}
}
