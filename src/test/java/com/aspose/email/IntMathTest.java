/*
 * Checks IntMath's calendar helpers: the nth or last weekday of a month or year, counting a
 * weekday in a month, week numbers under a week-start setting, and index normalising. Each result
 * is compared as one formatted string.
 */
package com.aspose.email;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import org.junit.jupiter.api.Test;

class IntMathTest
{
	/**
	 * Zero-padded year-month-day and hour:minute, so the date and the kept time of day are
	 * compared together.
	 */
	private static String text(i value)
	{
		return String.format("%04d-%02d-%02d %02d:%02d", value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute());
	}

	@Test
	void nthAndLastWeekdaysKeepTheTimeOfDay()
	{
		i march = new i(2024, 3, 5, 9, 30, 0, 0L);

		// Offset -1 with day 0 gives the 31st, a Sunday, and offset 2 with day 2 gives the 12th,
		// the second Tuesday. So day numbers count from Sunday, and 09:30 is kept.
		assertEquals("2024-03-31 09:30", text(IntMath.getNthWeekdayOfMonth(march, new ByDay(-1, 0))));
		assertEquals("2024-03-12 09:30", text(IntMath.getNthWeekdayOfMonth(march, new ByDay(2, 2))));
		// March 2024 has Sundays on the 3rd, 10th, 17th, 24th and 31st, giving 5.
		assertEquals(5, IntMath.getWeekdayCountInMonth(march, 0));
		// The last day-1 (Monday) of 2024 is the 30th of December; the year is searched, not just
		// the input's month.
		assertEquals("2024-12-30 09:30", text(IntMath.getNthWeekdayOfYear(march, new ByDay(-1, 1))));
	}

	@Test
	void weekNumbersFollowTheFourDayRule()
	{
		assertEquals(1, IntMath.getWeekNumber(new i(2024, 1, 1, 0, 0, 0, 0L), 1));
		// The 3rd of January 2021 is a Sunday. With weeks starting Monday, its week holds only
		// three days of 2021, so it counts as week 53 of the previous year.
		assertEquals(53, IntMath.getWeekNumber(new i(2021, 1, 3, 0, 0, 0, 0L), 1));
		assertEquals(53, IntMath.getWeeksInYear(2020, 1));
		// Week 53 of 2020 with day 1 gives its Monday, the 28th of December.
		assertEquals("2020-12-28 00:00", text(IntMath.getWeekDate(2020, new ByDay(53, 1), 1)));
		// A Friday at 08:00 moves back to the Monday of its week and keeps 08:00.
		assertEquals("2024-02-26 08:00", text(IntMath.getWeekStartDate(new i(2024, 3, 1, 8, 0, 0, 0L), 1)));
		// -2 of 5 gives 4, that is 5 + 1 - 2, consistent with positions counted from 1.
		assertEquals(4, IntMath.normalizeIndex(-2, 5));
	}
}
