/*
 * Renders an exception through printStackTrace into a string. Closing the PrintWriter in the
 * try-with-resources flushes it before the text is read, and trim drops the final line break.
 */
package com.belvovio.search;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into the text an error event reports: its type, message, causes and stack.
 */
final class ExceptionFormatter {
	private ExceptionFormatter() {
	}

	static String format(Throwable exception) {
		StringWriter text = new StringWriter();
		try (PrintWriter writer = new PrintWriter(text)) {
			exception.printStackTrace(writer);
		}
		return text.toString().trim();
	}
}
