/*
 * Weekday values that may carry a comma-separated list of day codes. The first code sets the
 * inherited day number, and the whole list is kept as trimmed, upper-cased text for getDay and
 * toString.
 */
package com.aspose.email;

/** The weekday constants a MAPI recurrence pattern turns into BYDAY entries; one may stand for a set of days ("MO,TU,WE,TH,FR"). */
public class WeekdayFlags extends WeekDayNum
{
	public static final WeekdayFlags SUNDAY = new WeekdayFlags("SU", 0);
	public static final WeekdayFlags MONDAY = new WeekdayFlags("MO", 0);
	public static final WeekdayFlags TUESDAY = new WeekdayFlags("TU", 0);
	public static final WeekdayFlags WEDNESDAY = new WeekdayFlags("WE", 0);
	public static final WeekdayFlags THURSDAY = new WeekdayFlags("TH", 0);
	public static final WeekdayFlags FRIDAY = new WeekdayFlags("FR", 0);
	public static final WeekdayFlags SATURDAY = new WeekdayFlags("SA", 0);

	private final String days;

	/** The day or days in iCalendar codes, at this position (0 for every one). */
	public WeekdayFlags(String days, int offset)
	{
		// Only the first two characters are looked up, so "MO,TU,WE,TH,FR" gets day 1. Null, or
		// text under two characters, gets 0, and an unknown first code throws from dayIndex.
		super(offset, days == null || days.trim().length() < 2 ? 0 : dayIndex(days.trim().substring(0, 2)));
		this.days = days == null ? "" : days.trim().toUpperCase();
	}

	public WeekdayFlags(WeekdayFlags day, int offset)
	{
		this(day.days, offset);
	}

	/** The day code (or codes). */
	public final String getDay()
	{
		return days;
	}

	@Override
	public String toString()
	{
		// A list ignores the offset; a single day with offset -1 prints as "-1FR".
		if (getOffset() == 0 || days.indexOf(',') >= 0)
			return days;
		return getOffset() + days;
	}
}
