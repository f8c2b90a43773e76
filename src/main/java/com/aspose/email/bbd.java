/*
 * Forwards its bytes to StringDecoder.decode and returns that result; the class holds no state and
 * cannot be instantiated.
 */
package com.aspose.email;

/**
 * Hidden-string decoder of the mail package (short form): the same as {@link StringDecoder#decode(byte[])}.
 */
final class bbd {
	private bbd() {
	}

	static String a(byte[] bytes) {
		return StringDecoder.decode(bytes);
	}
}
