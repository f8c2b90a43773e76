package com.aspose.email;

/**
 * No operation Appender.
 */
public final class NullAppender extends Appender
{
	/**
	 * Logs the activity with the appender.
	 * @param entry Log entry.
	 */
	@Override
	public void append( LogEntry entry )
	{
	}
}
