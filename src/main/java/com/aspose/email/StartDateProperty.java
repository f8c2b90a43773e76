/*
 * A DTSTART property created empty with a null value, from text or from a date value, all passed
 * to DateTimeProperty.
 */
package com.aspose.email;

/** The start (DTSTART) of an event or time zone rule. */
public class StartDateProperty extends DateTimeProperty
{
	public StartDateProperty()
	{
		super(CalendarProperty.DTSTART, (String) null);
	}

	public StartDateProperty(String value)
	{
		super(CalendarProperty.DTSTART, value);
	}

	public StartDateProperty(DateValue value)
	{
		super(CalendarProperty.DTSTART, value);
	}
}
