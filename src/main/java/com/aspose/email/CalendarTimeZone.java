/*
 * A time-zone component whose two id getters both read TZID through getTimeZoneId, one returning
 * the property and the other its text.
 */
package com.aspose.email;

/** A VTIMEZONE read from a calendar, or made for a known zone id. */
public class CalendarTimeZone extends TimeZoneComponent
{
	public final CalendarProperty getTzId()
	{
		return getTimeZoneId();
	}

	/** The zone id (the TZID value), or null. */
	public final String getId()
	{
		CalendarProperty id = getTimeZoneId();
		return id == null ? null : id.getValue();
	}
}
