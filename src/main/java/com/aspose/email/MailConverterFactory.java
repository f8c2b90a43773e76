/*
 * Hands out one shared factory whose create ignores the message class and returns a new
 * MailConverter on each call, so converter settings never carry over between calls.
 */
package com.aspose.email;

/**
 * Gives the converter for a MAPI message class.
 */
final class MailConverterFactory {
	private static final MailConverterFactory INSTANCE = new MailConverterFactory();

	private MailConverterFactory() {
	}

	static MailConverterFactory getInstance() {
		return INSTANCE;
	}

	/** A converter for messages of {@code messageClass}; every class converts as a note. */
	MailConverter create(String messageClass) {
		return new MailConverter();
	}
}
