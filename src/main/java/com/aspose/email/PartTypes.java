/*
 * Names the iCalendar component types as constants; EVENT and MESSAGE_PART hold the same name.
 */
package com.aspose.email;

/** Base of the calendar parts; names the iCalendar component types the calendar code looks for. */
public class PartTypes
{
	public static final String EVENT = "VEVENT";
	public static final String MESSAGE_PART = "VEVENT";
	public static final String TODO = "VTODO";
	public static final String ALARM = "VALARM";
	public static final String TIME_ZONE = "VTIMEZONE";
	public static final String STANDARD = "STANDARD";
	public static final String DAYLIGHT = "DAYLIGHT";
	public static final String CALENDAR = "VCALENDAR";
}
