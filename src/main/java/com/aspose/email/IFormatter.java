package com.aspose.email;

/**
 * Formats logging events for an appender.
 */
public interface IFormatter {
	/** The text written for {@code entry}. */
	String format(LogEntry entry);

	/** The formatted header text. */
	String getFormatted();

	/** The text written when an appender closes. */
	String getFooterLine();
}
