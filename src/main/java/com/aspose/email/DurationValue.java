/*
 * Stores the duration as DURATION text, taken from a string or from TimeSpanData.toString, and
 * parses it back with TimeSpanData.parseIcs on every read.
 */
package com.aspose.email;

/** The DURATION of an alarm or event. */
public class DurationValue extends TextProperty
{
	public DurationValue(TimeSpanData value)
	{
		super("DURATION", value.toString());
	}

	public DurationValue(String value)
	{
		super("DURATION", value);
	}

	public final TimeSpanData getDurationValue()
	{
		return TimeSpanData.parseIcs(getValue());
	}
}
