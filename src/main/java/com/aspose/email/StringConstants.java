package com.aspose.email;

/** Shared hidden string constants of the mail package (the namespace prefix of the related-type field names). */
final class StringConstants {
	static final String prefix = StringDecoder.decode(new byte[] {});

	private StringConstants() {
	}
}
