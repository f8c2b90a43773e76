/*
 * Built from a date-time it is never date-only, and it is in UTC when utc is asked for or the
 * value's kind is i.KIND_UTC.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** An iCalendar DATE-TIME value; it is written in UTC when the date-time has the UTC kind or utc is asked. */
public class DateTimeValue extends DateValue
{
	public DateTimeValue(i value, boolean utc)
	{
		super(value, false, utc || value.beU() == i.KIND_UTC);
	}

	public DateTimeValue(String value)
	{
		// Parsed, then copied field by field with dateOnly included, so YYYYMMDD text stays a
		// DATE.
		DateValue parsed = DateValue.parse(value);
		this.year = parsed.year;
		this.month = parsed.month;
		this.day = parsed.day;
		this.hour = parsed.hour;
		this.minute = parsed.minute;
		this.second = parsed.second;
		this.utc = parsed.utc;
		this.dateOnly = parsed.dateOnly;
	}
}
