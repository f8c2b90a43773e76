/*
 * A stateless wrapper that returns StringDecoder.decode's result for the given bytes unchanged.
 */
package com.aspose.email;

/**
 * Hidden-string decoder of the mail package (named form): the same as {@link StringDecoder#decode(byte[])}.
 */
final class EncodedStrings {
	private EncodedStrings() {
	}

	static String decode(byte[] bytes) {
		return StringDecoder.decode(bytes);
	}
}
