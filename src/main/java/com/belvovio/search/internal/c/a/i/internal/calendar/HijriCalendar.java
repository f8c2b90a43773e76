package com.belvovio.search.internal.c.a.i.internal.calendar;

import com.belvovio.search.internal.lib.core.net.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.lib.core.net.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.lib.core.net.internal.arrays.DateDifference;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.lib.core.net.internal.dates.DateMath;
import com.belvovio.search.internal.lib.core.net.system.Metadata;

/**
 * Represents the Hijri calendar otherwise known as the Islamic calendar.
 *
 */
@Metadata
public class HijriCalendar extends CalendarBase
{
	private static DateTime getFromArray(int[] values)
	{
		// Column 0, the 30-day month mask, is not used here.
		DateTime result = new DateTime(values[1], values[2], values[3]);
		return result;
	}
	// One row per Hijri year starting at 1318: [0] is a bit mask of the months that have 30 days,
	// [1], [2] and [3] are the Gregorian year, month and day on which that year begins.
	private static final int[][] monthTable = DateMath.getMonthTable();
	static DateTime minDate = new DateTime(1900, 4, 30);
	static DateTime maxDate;

	static
	{
		// Adding 9999 ticks of 100 ns to 999 ms makes maxDate the last tick of that day.
		DateTime temp0 = new DateTime(2029, 5, 13, 23, 59, 59, 999);
		maxDate = new DateTime(temp0.ticks() + 9999);
	}

	@Override
	public int[] getEras()
	{
		return new int[] {1};
	}

	/**
	 * Gets the largest date and time that can be represented in the Hijri calendar.
	 */
	@Override
	public DateTime getMaxDate()
	{
		return maxDate;
	}

	/**
	 * Gets the earliest date and time that can be represented in the Hijri calendar (April 30, 1900).
	 */
	@Override
	public DateTime getMinDate()
	{
		return minDate;
	}

	/**
	 * Gets or sets the last year of the range into which two-digit years are mapped; defaults to 1451.
	 *
	 * The setter accepts 99 or a year from 1318 through 1450, the range of Hijri years this calendar supports,
	 * and fails when the calendar is read-only.
	 */
	@Override
	public int getTwoDigitYearMax()
	{
		// -1 marks an unset value; the default is filled in on first read.
		if (twoDigitYearMax == -1)
		{
			twoDigitYearMax = 1451;
		}
		return twoDigitYearMax;
	}
	@Override
	public void setTwoDigitYearMax(int value)
	{
		// The range is checked before read-only, so a bad value fails with ArgumentException even
		// on a read-only calendar.
		if (value != 99 && (value < 1318 || value > 1450))
		{
			throw new ArgumentException("value");
		}
		super.checkReadOnly();
		twoDigitYearMax = value;
	}

	/**
	 * Returns the day of the month in the specified DateTime.
	 */
	@Override
	public int getDayOfMonth(DateTime time)
	{
		return getDatePart(time, 3);
	}

	/**
	 * Returns the day of the week in the specified DateTime.
	 */
	@Override
	public int getDayOfWeek(DateTime time)
	{
		DateTime dt = time;
		// A day is 864000000000 ticks (24 × 3600 × 10^7). The day count is shifted by one before
		// taking it mod 7, giving 0 to 6.
		return (int)((dt.ticks() / 864000000000L + 1) % 7);
	}

	/**
	 * Returns the number of days (29 or 30) in the specified month of the specified year and era.
	 */
	public int getDaysInMonth(int year, int month, int era)
	{
		checkYearMonth(year, month, era);
		int days = 29;
		// Shift binds looser than subtraction, so this tests bit month-1. Month 3 tests mask 4.
		if ((monthTable[year - 1318][0] & 1 << month - 1) != 0)
		{
			days++;
		}
		return days;
	}

	/**
	 * Returns the era in the specified DateTime.
	 */
	@Override
	public int getEra(DateTime time)
	{
		checkTicksRange(time.ticks());
		return 1;
	}

	/**
	 * Returns the month, from 1 to 12, in the specified DateTime.
	 */
	@Override
	public int getMonth(DateTime time)
	{
		return getDatePart(time, 2);
	}

	/**
	 * Returns the year in the specified DateTime.
	 */
	@Override
	public int getYear(DateTime time)
	{
		return getDatePart(time, 0);
	}

	@Override
	public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era)
	{
		// Days 1 to 29 exist in every month, so only year and month need checking. Larger days
		// need that month's actual length.
		if (day < 1 || day > 29)
		{
			int days = getDaysInMonth(year, month, era);
			if (day < 1 || day > days)
			{
				throw new ArgumentException("day");
			}
		}
		else
		{
			checkYearMonth(year, month, era);
		}
		long day0 = toDayTicks(year, month, day);
		if (day0 >= 0)
		{
			return new DateTime(day0 * 864000000000L + toTimeOfDayTicks(hour, minute, second, millisecond));
		}
		throw new ArgumentException("ArgumentOutOfRange_BadYearMonthDay");
	}

	/**
	 * Returns the current era of the Hijri calendar (1).
	 */
	@Override
	public int getCurrentEra()
	{
		return 1;
	}

	@Override
	public Object deepClone()
	{
		HijriCalendar value = new HijriCalendar();
		value.twoDigitYearMax = this.twoDigitYearMax;
		return value;
	}

	static void checkEra(int era)
	{
		// Era 0, which the seven-argument toDateTime passes, is accepted along with 1.
		if (era < 0 || era > 1)
		{
			throw new ArgumentException("era");
		}
	}

	static void checkTicksRange(long ticks)
	{
		// Both bounds are inclusive.
		if (maxDate.ticks() < ticks || minDate.ticks() > ticks)
		{
			throw new ArgumentException("time");
		}
	}

	static void checkYearMonth(int year, int month, int era)
	{
		checkYearEra(year, era);
		if (month < 1 || month > 12)
		{
			throw new ArgumentException("month");
		}
	}

	static void checkYearEra(int year, int era)
	{
		checkEra(era);
		if (year < 1318 || year > 1450)
		{
			throw new ArgumentException("year");
		}
	}

	private static void decodeDate(DateTime time, int[] year, int[] month, int[] day)
	{
		// Dividing the days since minDate by 355, taken as the longest year, gives a row at or
		// before the true year, so the scan below only has to move forward.
		int i = (int)((time.ticks() - minDate.ticks()) / 864000000000L);
		int yearIndex = i / 355;
		// The pre-increment tests the next row first and stops at the first year starting on or
		// after time. That row must exist, so the table needs one row beyond the last year that
		// can be decoded.
		while (time.compareTo(getFromArray(monthTable[++yearIndex])) > 0)
		{
		}
		// Unless time falls exactly on that year's first instant, it belongs to the year before.
		if (time.compareTo(getFromArray(monthTable[yearIndex])) != 0)
		{
			yearIndex--;
		}
		DateDifference ts = time.subtract(getFromArray(monthTable[yearIndex]));
		year[0] = yearIndex + 1318;
		month[0] = 1;
		day[0] = 1;
		double days = ts.getDays();
		int acc = monthTable[yearIndex][0];
		// Bit k of the mask gives month k+1 a 30th day. Month lengths are subtracted until fewer
		// days remain, which leaves the zero-based day. With low bits 1 then 0 and 45 days in: 30
		// is taken, 15 < 29 stops, giving month 2, day 16.
		i = 29 + (acc & 1);
		while (days >= i)
		{
			days -= i;
			acc = acc >> 1;
			i = 29 + (acc & 1);
			month[0]++;
		}
		day[0] += (int)days;
	}

	private static void encodeDateParts(int year, int month, int day, int[] refYear, int[] refMonth, int[] refDay)
	{
		// The zero-based offset is the day plus the lengths of all earlier months, added to the
		// year's Gregorian start. Month 3, day 10 with low bits 1 then 0 gives 9 + 30 + 29 = 68
		// days.
		int i = day - 1;
		int yearIndex = year - 1318;
		DateTime dt = getFromArray(monthTable[yearIndex]);
		int acc = monthTable[yearIndex][0];
		for (int mc = 1; mc < month; mc++)
		{
			i += 29 + (acc & 1);
			acc = acc >> 1;
		}
		DateTime dt0 = dt.addDays(i);
		refYear[0] = dt0.getYear();
		refMonth[0] = dt0.getMonth();
		refDay[0] = dt0.getDay();
	}

	private static long toDayTicks(int year, int month, int day)
	{
		int[] refYear = new int[1];
		int[] refMonth = new int[1];
		int[] refDay = new int[1];
		encodeDateParts(year, month, day, refYear, refMonth, refDay);
		// toDateTime multiplies this result by ticks per day, so it serves as a whole-day count.
		return DateMath.toTicks(refYear[0], refMonth[0], refDay[0]);
	}

	// part: 0 = year, 1 = day of year, 2 = month, 3 = day of month
	int getDatePart(DateTime time, int part)
	{
		int[] year = new int[1];
		int[] month = new int[1];
		int[] day = new int[1];
		checkTicksRange(time.ticks());
		decodeDate(time, year, month, day);
		switch (part)
		{
			case 0:
				return year[0];
			case 2:
				return month[0];
			case 3:
				return day[0];
		}
		switch (part)
		{
			case 1:
				// The day of year is the difference in days from the year's first day plus 1, so
				// that first day is 1.
				int ticks = (int)(toDayTicks(year[0], month[0], day[0]) - toDayTicks(year[0], 1, 1) + 1);
				return ticks;
		}
		// Any part outside 0 to 3 ends here.
		throw new FontFormatException("InvalidOperation_DateTimeParsing");
	}
}
