/*
 * Holds six date and time fields plus two flags, filled either from a date-time or by parse, and
 * writes them back in iCalendar form. What toString writes, parse reads back to the same fields.
 * The no-argument constructor is used by parse and DateTimeValue to fill the fields directly.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 * An iCalendar DATE or DATE-TIME value: YYYYMMDD, or YYYYMMDDTHHMMSS with a trailing Z when it
 * is in UTC.
 */
public class DateValue
{
	int year;
	int month;
	int day;
	int hour;
	int minute;
	int second;
	boolean dateOnly;
	boolean utc;

	DateValue()
	{
	}

	/** The date part of a date-time, as a DATE value. */
	public DateValue(i value)
	{
		this(value, true, false);
	}

	DateValue(i value, boolean dateOnly, boolean utc)
	{
		this.year = value.getYear();
		this.month = value.getMonth();
		this.day = value.getDay();
		this.dateOnly = dateOnly;
		// A date-only value takes no time and no UTC flag, whatever the time of value.
		if (!dateOnly)
		{
			this.hour = value.getHour();
			this.minute = value.getMinute();
			this.second = value.getSecond();
			this.utc = utc;
		}
	}

	/** Parses YYYYMMDD, YYYYMMDDTHHMM[SS][Z] or the ISO form with '-' and ':'. */
	public static DateValue parse(String text)
	{
		if (text == null)
			throw new IllegalArgumentException("Date value is null");
		// Removing '-' and ':' lets the ISO form YYYY-MM-DDTHH:MM:SSZ take the same path as
		// YYYYMMDDTHHMMSSZ.
		String compact = text.trim().replace("-", "").replace(":", "");
		DateValue result = new DateValue();
		try
		{
			if (compact.length() < 8)
				throw new IllegalArgumentException("Invalid date value: " + text);
			result.year = Integer.parseInt(compact.substring(0, 4));
			result.month = Integer.parseInt(compact.substring(4, 6));
			result.day = Integer.parseInt(compact.substring(6, 8));
			// Exactly eight characters means a DATE; anything longer needs 'T' or 't' at index 8.
			if (compact.length() == 8)
			{
				result.dateOnly = true;
			}
			else
			{
				if (compact.charAt(8) != 'T' && compact.charAt(8) != 't')
					throw new IllegalArgumentException("Invalid date-time value: " + text);
				String time = compact.substring(9);
				if (time.endsWith("Z") || time.endsWith("z"))
				{
					result.utc = true;
					time = time.substring(0, time.length() - 1);
				}
				result.hour = Integer.parseInt(time.substring(0, 2));
				// Minutes and seconds are optional: a time part of 1020 gives 10:20:00.
				result.minute = time.length() >= 4 ? Integer.parseInt(time.substring(2, 4)) : 0;
				result.second = time.length() >= 6 ? Integer.parseInt(time.substring(4, 6)) : 0;
			}
		}
		catch (NumberFormatException | StringIndexOutOfBoundsException ex)
		{
			// A time part that is too short, or non-digits, becomes IllegalArgumentException like
			// every other parse failure.
			throw new IllegalArgumentException("Invalid date value: " + text, ex);
		}
		// Second may be 60 (a leap second); day is checked only against 31, not against the
		// month's length, and the year is not checked.
		if (result.month < 1 || result.month > 12 || result.day < 1 || result.day > 31 || result.hour > 23 || result.minute > 59 || result.second > 60)
			throw new IllegalArgumentException("Date value out of range: " + text);
		return result;
	}

	/** The value as a date-time; UTC values have the UTC kind. */
	public final i getDateTime()
	{
		// Second is capped at 59 here, so a parsed 60 becomes 59.
		return new i(year, month, day, hour, minute, Math.min(second, 59), utc ? 1L : 0L);
	}

	/** The same as getDateTime. */
	public final i getValue()
	{
		return getDateTime();
	}

	public final boolean isUtc()
	{
		return utc;
	}

	public final boolean isDateOnly()
	{
		return dateOnly;
	}

	/** The value in iCalendar form. */
	@Override
	public String toString()
	{
		String date = String.format("%04d%02d%02d", year, month, day);
		if (dateOnly)
			return date;
		return date + String.format("T%02d%02d%02d", hour, minute, second) + (utc ? "Z" : "");
	}
}
