/*
 * Wraps a TZID value as a text property under the TZID name.
 */
package com.aspose.email;

/** The id of a VTIMEZONE (TZID). */
public class TimeZoneIdProperty extends TextProperty
{
	public TimeZoneIdProperty(String value)
	{
		super("TZID", value);
	}
}
