/*
 * An iCalendar FMTTYPE parameter holding the given media type text.
 */
package com.aspose.email;

/** The media type (FMTTYPE) of an attached value. */
public class FormatTypeParameter extends CalendarParameter
{
	public FormatTypeParameter(String value)
	{
		super(ParameterNames.FORMAT_TYPE, value);
	}
}
