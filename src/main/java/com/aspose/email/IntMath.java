/*
 * Date arithmetic for expanding recurrence rules, done by converting values of type i to java.time
 * and back. Weekdays are numbered 0 for Sunday to 6 for Saturday, so weekday and dayOfWeek
 * translate to and from the ISO numbering in which Sunday is 7. Week numbers follow
 * firstWeekStart: week 1 is the first week that has at least four days in the year. The
 * weekday-count methods feed normalizeIndex, which turns negative ordinals into positions from the
 * start.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;

/**
 * Calendar arithmetic of recurrence expansion: weekdays are 0 (Sunday) to 6, weeks start on a
 * given weekday, and week 1 of a year is the first week with at least four days in that year
 * (RFC 5545); negative positions count from the end.
 */
final class IntMath
{
	private IntMath()
	{
	}

	private static LocalDateTime local(i value)
	{
		// Only the fields up to the second are carried over.
		return LocalDateTime.of(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute(), value.getSecond());
	}

	private static i toI(LocalDateTime dateTime, i like)
	{
		// The last constructor argument comes from like, so a value converted back keeps that
		// setting of the value it came from.
		return new i(dateTime.getYear(), dateTime.getMonthValue(), dateTime.getDayOfMonth(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), like.beU());
	}

	private static int weekday(LocalDate date)
	{
		// ISO numbers Monday 1 to Sunday 7; % 7 turns Sunday into 0 and leaves the others as they
		// are.
		return date.getDayOfWeek().getValue() % 7;
	}

	private static DayOfWeek dayOfWeek(int weekday)
	{
		return DayOfWeek.of(weekday == 0 ? 7 : weekday);
	}

	/** Days from the week start to the weekday. */
	static int getDayOffset(int dayOfWeek, int weekStart)
	{
		// The second modulo keeps the result in 0..6 for negative differences: Monday (1) with a
		// Wednesday start (3) gives (-2 + 7) % 7 = 5.
		return ((dayOfWeek - weekStart) % 7 + 7) % 7;
	}

	/** A position as counted from the start: -1 is the last of count. */
	static int normalizeIndex(int index, int count)
	{
		// With 5 in all, -1 gives 5 and -2 gives 4; positive indexes are unchanged.
		return index < 0 ? count + index + 1 : index;
	}

	/** The first day of the week that holds the date, at the same time of day. */
	static i getWeekStartDate(i date, int weekStart)
	{
		LocalDateTime dateTime = local(date);
		// Steps back by the offset: a Thursday with a Monday start moves back 3 days to Monday,
		// keeping the time of day.
		return toI(dateTime.minusDays(getDayOffset(weekday(dateTime.toLocalDate()), weekStart)), date);
	}

	/** The first day of week 1: the week holding January 1st when at least four of its days are in the year, else the next. */
	private static LocalDate firstWeekStart(int year, int weekStart)
	{
		LocalDate jan1 = LocalDate.of(year, 1, 1);
		int offset = getDayOffset(weekday(jan1), weekStart);
		LocalDate start = jan1.minusDays(offset);
		// 7 - offset days of that week fall in the new year. For 2021 with a Monday start, January
		// 1st is a Friday, so the offset is 4 and only 3 days fall in the year; week 1 then starts
		// on January 4th.
		return 7 - offset >= 4 ? start : start.plusDays(7);
	}

	static int getWeeksInYear(int year, int weekStart)
	{
		LocalDate first = firstWeekStart(year, weekStart);
		LocalDate next = firstWeekStart(year + 1, weekStart);
		// Days between consecutive week-1 starts, divided by 7, giving 52 or 53.
		return (int) (java.time.temporal.ChronoUnit.DAYS.between(first, next) / 7);
	}

	/** The week number of the date in its year (weeks before week 1 belong to the previous year's last week). */
	static int getWeekNumber(i date, int weekStart)
	{
		LocalDate localDate = local(date).toLocalDate();
		LocalDate first = firstWeekStart(localDate.getYear(), weekStart);
		if (localDate.isBefore(first))
			return getWeeksInYear(localDate.getYear() - 1, weekStart);
		int week = (int) (java.time.temporal.ChronoUnit.DAYS.between(first, localDate) / 7) + 1;
		// Late December can belong to the next year's week 1: with a Monday start, 2024-12-30
		// computes as week 53, but 2024 has 52 weeks, so it gives 1.
		return week > getWeeksInYear(localDate.getYear(), weekStart) ? 1 : week;
	}

	/** The date of a weekday (getDayOfWeek) in a week number (getOrdinal, negative from the end) of a year. */
	static i getWeekDate(int year, ByDay weekAndDay, int weekStart)
	{
		// An ordinal of -1 picks the last week; the result is at midnight with an unspecified
		// kind, and it may fall in an adjacent year.
		int week = normalizeIndex(weekAndDay.getOrdinal(), getWeeksInYear(year, weekStart));
		LocalDate start = firstWeekStart(year, weekStart).plusWeeks(week - 1);
		LocalDate date = start.plusDays(getDayOffset(weekAndDay.getDayOfWeek(), weekStart));
		return new i(date.getYear(), date.getMonthValue(), date.getDayOfMonth(), 0, 0, 0, i.KIND_UNSPECIFIED);
	}

	/** Which occurrence of its weekday the date is in its month (1 for the first seven days). */
	static int getWeekdayIndexInMonth(i date)
	{
		// Days 1 to 7 give 1, days 8 to 14 give 2, and so on.
		return (date.getDay() - 1) / 7 + 1;
	}

	static int getWeekdayCountInMonth(i date, int dayOfWeek)
	{
		LocalDate first = LocalDate.of(date.getYear(), date.getMonth(), 1).with(TemporalAdjusters.firstInMonth(dayOfWeek(dayOfWeek)));
		// Counts from the first such weekday to the month's end: in a 31-day month, a first
		// occurrence on day 1 gives (31 - 1) / 7 + 1 = 5, and on day 4 it gives 4.
		return (first.lengthOfMonth() - first.getDayOfMonth()) / 7 + 1;
	}

	static int getWeekdayIndexInYear(i date)
	{
		// The same counting as in a month, taken over the day of the year.
		return (local(date).getDayOfYear() - 1) / 7 + 1;
	}

	static int getWeekdayCountInYear(i date, int dayOfWeek)
	{
		LocalDate first = LocalDate.of(date.getYear(), 1, 1).with(TemporalAdjusters.nextOrSame(dayOfWeek(dayOfWeek)));
		// In a 365-day year whose first Monday is January 1st, there are (365 - 1) / 7 + 1 = 53
		// Mondays.
		return (first.lengthOfYear() - first.getDayOfYear()) / 7 + 1;
	}

	/** The n-th (negative: from the end) weekday of the date's month, at the date's time of day. */
	static i getNthWeekdayOfMonth(i date, ByDay day)
	{
		LocalDateTime dateTime = local(date);
		int count = getWeekdayCountInMonth(date, day.getDayOfWeek());
		int n = normalizeIndex(day.getOrdinal(), count);
		// Ordinal -1 with five such weekdays gives n = 5: the first one in the month plus 4 weeks.
		LocalDate result = dateTime.toLocalDate().with(TemporalAdjusters.firstInMonth(dayOfWeek(day.getDayOfWeek()))).plusWeeks(n - 1);
		return toI(result.atTime(dateTime.toLocalTime()), date);
	}

	/** The n-th (negative: from the end) weekday of the date's year, at the date's time of day. */
	static i getNthWeekdayOfYear(i date, ByDay day)
	{
		LocalDateTime dateTime = local(date);
		int count = getWeekdayCountInYear(date, day.getDayOfWeek());
		int n = normalizeIndex(day.getOrdinal(), count);
		// As for the month, but counting from the first such weekday on or after January 1st.
		LocalDate result = LocalDate.of(dateTime.getYear(), 1, 1).with(TemporalAdjusters.nextOrSame(dayOfWeek(day.getDayOfWeek()))).plusWeeks(n - 1);
		return toI(result.atTime(dateTime.toLocalTime()), date);
	}
}
