/*
 * Builds the TZID parameter either from a time zone's id or from an id given as text.
 */
package com.aspose.email;

/** The time zone (TZID) a date-time value is given in. */
public class TimeZoneIdParameter extends CalendarParameter
{
	public TimeZoneIdParameter(TimeZoneInfo zone)
	{
		super(ParameterNames.TZID, zone.getId());
	}

	public TimeZoneIdParameter(String id)
	{
		super(ParameterNames.TZID, id);
	}
}
