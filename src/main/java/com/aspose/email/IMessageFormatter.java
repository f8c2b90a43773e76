package com.aspose.email;

/**
 * Formats the body of a mail message for a save format (MHTML).
 */
public interface IMessageFormatter {
	/** Rewrites the body of {@code message} for its save format; options are the format's flags. */
	void formatMessage(MailMessage message, int formatterOptions);
}
