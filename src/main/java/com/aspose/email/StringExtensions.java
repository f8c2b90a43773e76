/*
 * Forwards decode to StringDecoder.decode, so both give identical strings for the same bytes.
 */
package com.aspose.email;

/**
 * Hidden-string decoder of the mail package (named form): the same as {@link StringDecoder#decode(byte[])}.
 */
final class StringExtensions {
	private StringExtensions() {
	}

	static String decode(byte[] bytes) {
		return StringDecoder.decode(bytes);
	}
}
