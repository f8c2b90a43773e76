/*
 * Passes through to StringDecoder.decode; both decode and a return its result unchanged.
 */
package com.aspose.email;

/**
 * Hidden-string decoder (second form) of the mail package: the same as {@link StringDecoder#decode(byte[])}.
 */
final class ByteStringDecoder {
	private ByteStringDecoder() {
	}

	static String decode(byte[] bytes) {
		return StringDecoder.decode(bytes);
	}

	static String a(byte[] bytes) {
		return decode(bytes);
	}
}
