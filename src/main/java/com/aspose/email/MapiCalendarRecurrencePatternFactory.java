/*
 * Converts between recurrence patterns and their binary blob, and builds a blob from an iCalendar
 * RRULE. All dates are 32-bit minute counts from BASE; toMinutes and fromMinutes do every
 * conversion, and day-level values are snapped to midnight with floorMod by 1440. createFromBytes
 * reads fields in blob order into a daily, weekly or monthly/yearly pattern chosen by pattern
 * type. createPatternBytes and createPattern both work out the start day, end day and in-day
 * offsets and hand them to write, which lays the fields out in the order the reader expects.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Reads and writes the MAPI recurrence blob of an appointment (PidLidAppointmentRecur): frequency,
 * pattern type and its day mask or day of month, period, end type and count, start and end
 * dates in minutes since 1601, and the appointment's start and end offsets within the day.
 */
final class MapiCalendarRecurrencePatternFactory
{
	private static final LocalDateTime BASE = LocalDateTime.of(1601, 1, 1, 0, 0);
	static final int END_AFTER_DATE = 0x2021;
	static final int END_AFTER_COUNT = 0x2022;
	static final int END_NEVER = 0x2023;
	private static final String[] DAYS = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

	private MapiCalendarRecurrencePatternFactory()
	{
	}

	static int toMinutes(i value)
	{
		LocalDateTime dateTime = LocalDateTime.of(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute());
		// Seconds are dropped: one day and 90 minutes after BASE gives 1530. A count above
		// Integer.MAX_VALUE wraps in the cast.
		return (int) ChronoUnit.MINUTES.between(BASE, dateTime);
	}

	static i fromMinutes(long minutes)
	{
		// The value is read as unsigned 32 bits, so an int of -1 from a blob means 4294967295
		// minutes, not a time before BASE.
		LocalDateTime dateTime = BASE.plusMinutes(minutes & 0xffffffffL);
		return new i(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), dateTime.getHour(), dateTime.getMinute(), 0, i.KIND_UNSPECIFIED);
	}

	static MapiCalendarRecurrencePattern readPattern(byte[] data)
	{
		return createFromBytes(data);
	}

	/** Reads a recurrence blob; a blob that ends early throws FileCorruptedException. */
	static MapiCalendarRecurrencePattern createFromBytes(byte[] data)
	{
		try
		{
			ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			// The two leading 16-bit values are skipped; write emits 0x3004 for each.
			buffer.getShort();
			buffer.getShort();
			int frequency = buffer.getShort() & 0xffff;
			int patternType = buffer.getShort() & 0xffff;
			int calendarType = buffer.getShort() & 0xffff;
			buffer.getInt(); // first date-time
			long period = buffer.getInt() & 0xffffffffL;
			buffer.getInt(); // sliding flag
			MapiCalendarRecurrencePattern pattern;
			switch (patternType)
			{
				case 0:
				{
					MapiCalendarDailyRecurrencePattern daily = new MapiCalendarDailyRecurrencePattern();
					// A daily period is stored in minutes and kept in days: 2880 gives 2.
					daily.setPeriod(period / 1440L);
					pattern = daily;
					break;
				}
				case 1:
				{
					MapiCalendarWeeklyRecurrencePattern weekly = new MapiCalendarWeeklyRecurrencePattern();
					weekly.setDayOfWeek(buffer.getInt());
					weekly.setPeriod(period);
					pattern = weekly;
					break;
				}
				default:
				{
					MapiCalendarYearlyAndMonthlyRecurrencePattern monthly = new MapiCalendarYearlyAndMonthlyRecurrencePattern();
					if (patternType == 3 || patternType == 0xB)
						buffer.getInt(); // day mask of the n-th weekday form
					// The day of month is read unsigned.
					monthly.setDay(buffer.getInt() & 0xffffffffL);
					monthly.setPeriod(period);
					pattern = monthly;
					break;
				}
			}
			pattern.setFrequency(frequency);
			pattern.setPatternType(patternType);
			pattern.setCalendarType(calendarType);
			int endType = buffer.getInt();
			pattern.setEndType(endType);
			pattern.setPeriodLength(buffer.getInt() & 0xffffffffL);
			pattern.setWeekStartDay(buffer.getInt());
			// A count of deleted instance dates and those dates in minutes, then the same for
			// modified instances.
			int deleted = buffer.getInt();
			for (int n = 0; n < deleted; n++)
				pattern.getExceptionDateData().addItem(fromMinutes(buffer.getInt()));
			int modified = buffer.getInt();
			for (int n = 0; n < modified; n++)
				pattern.getOccurrenceDateData().addItem(fromMinutes(buffer.getInt()));
			// After the lists come the series start and end dates.
			pattern.fillFirstBuffer(fromMinutes(buffer.getInt()));
			pattern.fillSecondBuffer(fromMinutes(buffer.getInt()));
			// -1 also counts as no end, besides END_NEVER.
			pattern.setNoEndDate(endType == END_NEVER || endType == -1);
			return pattern;
		}
		catch (java.nio.BufferUnderflowException ex)
		{
			throw new FileCorruptedException("Recurrence pattern is truncated", ex);
		}
	}

	static byte[] writePatternBytes(MapiCalendarRecurrencePattern pattern, i utcStart, i utcEnd, i startTime, i endTime, i seriesStart, i seriesEnd,
		MapiCalendarTimeZone zone, boolean allDay)
	{
		return createPatternBytes(pattern, utcStart, utcEnd, startTime, endTime, seriesStart, seriesEnd, zone, allDay);
	}

	/** Writes a recurrence blob for a pattern and the appointment's start and end. */
	static byte[] createPatternBytes(MapiCalendarRecurrencePattern pattern, i utcStart, i utcEnd, i startTime, i endTime,
		i seriesStart, i seriesEnd, MapiCalendarTimeZone zone, boolean allDay)
	{
		int start = toMinutes(pattern.getStartDate());
		int end = toMinutes(pattern.getEndDate());
		// Rounded down to midnight: 1530 gives 1440.
		int startDay = start - Math.floorMod(start, 1440);
		int endDay = end - Math.floorMod(end, 1440);
		// The offset reduces to the start time's minutes after its own midnight, 0 for all-day;
		// 09:30 gives 570. The end offset adds the duration, never below 0, so a 10:15 end gives
		// 615.
		int startOffset = allDay ? 0 : toMinutes(startTime) - (toMinutes(startTime) - Math.floorMod(toMinutes(startTime), 1440));
		int endOffset = startOffset + Math.max(0, toMinutes(endTime) - toMinutes(startTime));
		return write(pattern, startDay, endDay, startOffset, endOffset);
	}

	private static byte[] write(MapiCalendarRecurrencePattern pattern, int startDay, int endDay, int startOffset, int endOffset)
	{
		// Four bytes per listed date on top of 256, which covers every fixed field.
		ByteBuffer buffer = ByteBuffer.allocate(256 + 4 * (pattern.getExceptionDateData().size() + pattern.getOccurrenceDateData().size()))
			.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) 0x3004).putShort((short) 0x3004);
		buffer.putShort((short) pattern.getFrequency()).putShort((short) pattern.getPatternType()).putShort((short) pattern.getCalendarType());
		int period = (int) pattern.getPeriod();
		if (pattern instanceof MapiCalendarDailyRecurrencePattern)
		{
			// The daily period is written in minutes, at least one day; the first date-time is
			// startDay modulo that span, so period 2 and startDay 7200 give 2880 and 1440.
			int minutes = Math.max(1, period) * 1440;
			buffer.putInt(Math.floorMod(startDay, minutes)).putInt(minutes).putInt(0);
		}
		else if (pattern instanceof MapiCalendarWeeklyRecurrencePattern)
		{
			// Day 0 after BASE is a Monday, so (day + 1) mod 7 is how many days back the Sunday on
			// or before startDay lies; day 0 steps back one. The first date-time is that Sunday
			// modulo the period in weeks of 10080 minutes.
			int weekStart = startDay - Math.floorMod(startDay / 1440 + 1, 7) * 1440;
			buffer.putInt(Math.floorMod(weekStart, Math.max(1, period) * 10080)).putInt(period).putInt(0);
			buffer.putInt(((MapiCalendarWeeklyRecurrencePattern) pattern).getDayOfWeek());
		}
		else
		{
			// The first date-time is BASE plus the start month's distance from BASE modulo the
			// period in months: 14 months with period 12 gives BASE plus 2 months.
			LocalDateTime first = BASE.plusMinutes(startDay).withDayOfMonth(1);
			long months = ChronoUnit.MONTHS.between(BASE, first);
			LocalDateTime firstPeriod = BASE.plusMonths(Math.floorMod(months, Math.max(1, period)));
			buffer.putInt((int) ChronoUnit.MINUTES.between(BASE, firstPeriod)).putInt(period).putInt(0);
			buffer.putInt((int) ((MapiCalendarYearlyAndMonthlyRecurrencePattern) pattern).getDay());
		}
		// An end type of 0 is written as END_NEVER.
		int endType = pattern.getEndType() == 0 ? END_NEVER : pattern.getEndType();
		buffer.putInt(endType).putInt((int) pattern.getPeriodLength()).putInt(pattern.getWeekStartDay());
		buffer.putInt(pattern.getExceptionDateData().size());
		for (i date : pattern.getExceptionDateData())
			buffer.putInt(toMinutes(date));
		buffer.putInt(pattern.getOccurrenceDateData().size());
		for (i date : pattern.getOccurrenceDateData())
			buffer.putInt(toMinutes(date));
		// The end date is written only for END_AFTER_DATE; other end types get the fixed value
		// shown.
		buffer.putInt(startDay).putInt(endType == END_AFTER_DATE ? endDay : 0x5AE980DF);
		buffer.putInt(0x3006).putInt(0x3009).putInt(startOffset).putInt(endOffset);
		buffer.putShort((short) 0).putInt(0).putInt(0);
		// Returns only the bytes written, not the whole allocated buffer.
		return java.util.Arrays.copyOf(buffer.array(), buffer.position());
	}

	/** The recurrence blob for the RRULE of an iCalendar event, or null when the event does not recur. */
	static byte[] createPattern(CalendarEvent event, Object exceptions, MapiCalendarTimeZone zone, MapiMessage message)
	{
		// Null when there is no RRULE or no start, and below for a frequency other than daily,
		// weekly, monthly or yearly.
		CalendarProperty rrule = event.getProperty("RRULE");
		StartDateProperty startProperty = event.getStart();
		if (rrule == null || startProperty == null || startProperty.getDateValue() == null)
			return null;
		RecurrenceRule2 rule = RecurrenceRule2.parse(rrule.getValue());
		i start = startProperty.getDateValue().getDateTime();
		MapiCalendarRecurrencePattern pattern;
		switch (rule.getFrequency())
		{
			case RecurrenceRule2.DAILY:
			{
				MapiCalendarDailyRecurrencePattern daily = new MapiCalendarDailyRecurrencePattern();
				daily.setPeriod(rule.getInterval());
				daily.setPatternType(0);
				pattern = daily;
				break;
			}
			case RecurrenceRule2.WEEKLY:
			{
				MapiCalendarWeeklyRecurrencePattern weekly = new MapiCalendarWeeklyRecurrencePattern();
				int mask = 0;
				// Each BYDAY entry sets the bit at its day index.
				for (WeekDayNum day : rule.getByDay())
					mask |= 1 << day.getDayOfWeek();
				if (mask == 0)
					mask = 1 << (LocalDateTime.of(start.getYear(), start.getMonth(), start.getDay(), 0, 0).getDayOfWeek().getValue() % 7);
				weekly.setDayOfWeek(mask);
				weekly.setPeriod(rule.getInterval());
				pattern = weekly;
				break;
			}
			case RecurrenceRule2.MONTHLY:
			case RecurrenceRule2.YEARLY:
			{
				boolean yearly = RecurrenceRule2.YEARLY.equals(rule.getFrequency());
				MapiCalendarYearlyAndMonthlyRecurrencePattern monthly = new MapiCalendarYearlyAndMonthlyRecurrencePattern();
				monthly.setFrequency(yearly ? 0x200D : 0x200C);
				monthly.setPatternType(2);
				// A yearly rule's period is counted in months: INTERVAL=2 gives 24.
				monthly.setPeriod(yearly ? 12L * rule.getInterval() : rule.getInterval());
				// The first BYMONTHDAY wins; without one the start's day of month is used.
				monthly.setDay(rule.getByMonthDay().size() > 0 ? rule.getByMonthDay().get_Item(0) : start.getDay());
				pattern = monthly;
				break;
			}
			default:
				return null;
		}
		// Index in DAYS with SU as 0; an unknown value gives -1, clamped to 0 below, and no WKST
		// gives 0.
		int weekStart = rule.getWeekStart() == null ? 0 : java.util.Arrays.asList(DAYS).indexOf(rule.getWeekStart());
		pattern.setWeekStartDay(Math.max(0, weekStart));
		pattern.fillFirstBuffer(start);
		// UNTIL gives an end date; otherwise a positive COUNT is stored as the period length with
		// the end date set to the start; otherwise the series never ends.
		if (rule.getUntil() != null)
		{
			pattern.setEndType(END_AFTER_DATE);
			pattern.fillSecondBuffer(rule.getUntil().getDateTime());
		}
		else if (rule.getCount() > 0)
		{
			pattern.setEndType(END_AFTER_COUNT);
			pattern.setPeriodLength(rule.getCount());
			pattern.fillSecondBuffer(start);
		}
		else
		{
			pattern.setEndType(END_NEVER);
			pattern.setNoEndDate(true);
			pattern.fillSecondBuffer(start);
		}
		int startMinutes = toMinutes(start);
		int startDay = startMinutes - Math.floorMod(startMinutes, 1440);
		int endMinutes = toMinutes(pattern.getEndDate());
		EndDateProperty endProperty = (EndDateProperty) event.getProperty(CalendarProperty.DTEND);
		// Duration is DTEND minus DTSTART in minutes, 0 without DTEND and never negative; the
		// offsets are the start's minutes after midnight and that plus the duration.
		int duration = endProperty == null || endProperty.getDateValue() == null ? 0
			: Math.max(0, toMinutes(endProperty.getDateValue().getDateTime()) - startMinutes);
		int offset = startMinutes - startDay;
		return write(pattern, startDay, endMinutes - Math.floorMod(endMinutes, 1440), offset, offset + duration);
	}
}
