/*
 * A DTEND date-time property built empty, from text or from a DateValue, each passed on to
 * DateTimeProperty.
 */
package com.aspose.email;

/** The end (DTEND) of an event. */
public class EndDateProperty extends DateTimeProperty
{
	public EndDateProperty()
	{
		// The cast selects the String constructor, since a bare null would be ambiguous with the
		// DateValue one.
		super(CalendarProperty.DTEND, (String) null);
	}

	public EndDateProperty(String value)
	{
		super(CalendarProperty.DTEND, value);
	}

	public EndDateProperty(DateValue value)
	{
		super(CalendarProperty.DTEND, value);
	}
}
