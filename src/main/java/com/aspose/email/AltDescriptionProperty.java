/*
 * Wraps text in the ALT_DESCRIPTION property and always tags it with a text/html format type
 * parameter.
 */
package com.aspose.email;

/** The HTML body of a calendar item (X-ALT-DESC;FMTTYPE=text/html). */
public class AltDescriptionProperty extends TextProperty
{
	public AltDescriptionProperty(String value)
	{
		super(CalendarProperty.ALT_DESCRIPTION, value, true);
		parameters.add(new FormatTypeParameter("text/html"));
	}
}
