/*
 * Minutes are stored as decimal text and parsed back to an int on read.
 */
package com.aspose.email;

/** How many minutes before the start a reminder fires. */
public class ReminderOffsetValue extends TextProperty
{
	public ReminderOffsetValue(int minutes)
	{
		super("X-REMINDER-OFFSET", Integer.toString(minutes));
	}

	public final int getIntValue()
	{
		// Whitespace is trimmed first; text that is not a decimal int throws
		// NumberFormatException.
		return Integer.parseInt(getValue().trim());
	}
}
