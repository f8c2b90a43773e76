/*
 * Holds one standard/daylight switch rule as eight 16-bit fields, read from and written to the
 * same 16-byte little-endian layout, and turns it into a concrete date for a year or into a yearly
 * RRULE.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/**
 * When a MAPI time zone switches between standard and daylight time: a SYSTEMTIME-shaped rule
 * (month, weekday, week of the month 1-5 with 5 the last, time of day), 16 bytes little-endian.
 */
public class MapiCalendarTimeZoneRule
{
	private short year;
	private int month;
	private int dayOfWeek;
	private int position;
	private int hour;
	private int minute;
	private int seconds;
	private int milliseconds;

	public final short getYear()
	{
		return year;
	}

	public final int getMonth()
	{
		return month;
	}

	public final void setMonth(int value)
	{
		month = value;
	}

	public final void setDayOfWeek(int value)
	{
		dayOfWeek = value;
	}

	public final void setPosition(int value)
	{
		position = value;
	}

	public final void setHour(int value)
	{
		hour = value;
	}

	public final void setMinute(int value)
	{
		minute = value;
	}

	public final void setSeconds(int value)
	{
		seconds = value;
	}

	public final void setMilliseconds(int value)
	{
		milliseconds = value;
	}

	/** Reads the 16-byte rule. */
	static MapiCalendarTimeZoneRule readFrom(LittleEndianReader reader)
	{
		MapiCalendarTimeZoneRule rule = new MapiCalendarTimeZoneRule();
		// Year is kept signed; the other fields are read unsigned.
		rule.year = reader.readShort();
		rule.month = reader.readShort() & 0xffff;
		rule.dayOfWeek = reader.readShort() & 0xffff;
		rule.position = reader.readShort() & 0xffff;
		rule.hour = reader.readShort() & 0xffff;
		rule.minute = reader.readShort() & 0xffff;
		rule.seconds = reader.readShort() & 0xffff;
		rule.milliseconds = reader.readShort() & 0xffff;
		return rule;
	}

	/** The 16-byte rule. */
	final byte[] toBytes()
	{
		ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(year).putShort((short) month).putShort((short) dayOfWeek).putShort((short) position);
		buffer.putShort((short) hour).putShort((short) minute).putShort((short) seconds).putShort((short) milliseconds);
		return buffer.array();
	}

	/** The first switch date the rule gives, in the rule's year or else 1601. */
	final i getStartDate()
	{
		// A year of 0 or less falls back to 1601.
		return getTransitionDate(year > 0 ? year : 1601);
	}

	/** The date and time of the switch in a given year. */
	final i getTransitionDate(int y)
	{
		// A month outside 1..12 falls back to January.
		int m = month >= 1 && month <= 12 ? month : 1;
		// Day 0 is Sunday and 1..6 Monday..Saturday; larger values are clamped to Saturday.
		DayOfWeek day = DayOfWeek.of(dayOfWeek == 0 ? 7 : Math.min(dayOfWeek, 6));
		LocalDate first = LocalDate.of(y, m, 1);
		// Position 1..4 picks the n-th such weekday of the month, while 5, 0 or a negative value
		// picks the last; position 2 with day 0 gives the second Sunday.
		LocalDate date = position >= 5 || position <= 0
			? first.with(TemporalAdjusters.lastInMonth(day))
			: first.with(TemporalAdjusters.dayOfWeekInMonth(position, day));
		// Milliseconds are not carried into the result.
		return new i(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), hour, minute, seconds, 0L);
	}

	/** The yearly RRULE that repeats the switch. */
	final RecurrenceRuleProperty toRecurrenceProperty()
	{
		RecurrenceRule2 rule = new RecurrenceRule2(RecurrenceRule2.YEARLY, 0);
		// Position 5 or more becomes -1, the last occurrence, and 0 or less becomes 1; the weekday
		// is clamped to 6 as in getTransitionDate.
		rule.getByDay().addItem(new WeekDayNum(position >= 5 ? -1 : Math.max(position, 1), Math.min(dayOfWeek, 6)));
		// BYMONTH is added only for a valid month.
		if (month >= 1 && month <= 12)
			rule.getByMonth().addItem(month);
		return new RecurrenceRuleProperty(rule);
	}
}
