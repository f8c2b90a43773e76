package com.belvovio.search.internal.c.a.i.internal.calendar;

import com.belvovio.search.internal.lib.core.net.internal.Exceptions.ArgumentException;
import com.belvovio.search.internal.lib.core.net.internal.Exceptions.FontFormatException;
import com.belvovio.search.internal.c.a.i.internal.arrays.DeepCloneable;
import com.belvovio.search.internal.c.a.i.internal.arrays.DateTime;
import com.belvovio.search.internal.lib.core.net.system.Metadata;

/**
 * Represents time in divisions such as weeks, months, and years.
 *
 */
@Metadata
public abstract class CalendarBase implements DeepCloneable, Cloneable
{
	public static int referenceCount = 0;
	
	/**
	 * Gets the eras of the calendar.
	 */
	public abstract int[] getEras();

	private boolean readOnly;

	protected CalendarBase()
	{
	}

	/**
	 * Gets the latest date and time supported by the calendar.
	 */
	public DateTime getMaxDate()
	{
		return DateTime.maxValue.copy();
	}

	/**
	 * Gets the earliest date and time supported by the calendar.
	 */
	public DateTime getMinDate()
	{
		return DateTime.minValue.copy();
	}

	/**
	 * -1 means not set; a subclass getter may substitute its own default.
	 */
	int twoDigitYearMax = -1;

	/**
	 * Gets or sets the last year of the range into which two-digit years are mapped.
	 * The setter fails when the calendar is read-only.
	 */
	public int getTwoDigitYearMax()
	{
		return twoDigitYearMax;
	}
	public void setTwoDigitYearMax(int value)
	{
		checkReadOnly();
		twoDigitYearMax = value;
	}

	/**
	 * Returns the day of the month of the specified DateTime.
	 */
	public abstract int getDayOfMonth(DateTime time);

	/**
	 * Returns the day of the week of the specified DateTime.
	 */
	public abstract int getDayOfWeek(DateTime time);

	/**
	 * Returns the era of the specified DateTime.
	 */
	public abstract int getEra(DateTime time);

	/**
	 * Returns the month of the specified DateTime.
	 */
	public abstract int getMonth(DateTime time);

	/**
	 * Returns the year of the specified DateTime.
	 */
	public abstract int getYear(DateTime time);

	/**
	 * Returns a writable copy of the current calendar.
	 */
	@Override
	public Object clone()
	{
		// The copy is made first and then unlocked, so cloning a read-only calendar yields a
		// writable one while the source stays read-only.
		CalendarBase result = (CalendarBase)deepClone();
		result.setReadOnly(false);
		return result;
	}

	/**
	 * Converts the specified year, month, day, hour, minute, second, and millisecond to a DateTime in era 0.
	 */
	public DateTime toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		// Era 0 is passed here, so every subclass must accept it.
		return toDateTime(year, month, day, hour, minute, second, millisecond, 0);
	}

	/**
	 * Converts the specified year, month, day, hour, minute, second, millisecond, and era to a DateTime.
	 */
	public abstract DateTime toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int era);

	/**
	 * Gets the current era.
	 */
	public abstract int getCurrentEra();

	void setReadOnly(boolean value)
	{
		readOnly = value;
	}

	static long toTimeOfDayTicks(int hour, int minute, int second, int millisecond)
	{
		// Hour must be 0 to 23, minute and second 0 to 59. Millisecond is checked separately, 0 to
		// 999.
		if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60)
		{
			throw new ArgumentException(null);
		}
		if (millisecond < 0 || millisecond >= 1000)
		{
			throw new ArgumentException("millisecond");
		}
		// One millisecond is 10000 ticks, so 1:00:00.500 gives 36000000000 + 5000000 =
		// 36005000000.
		return hmsToTicks(hour, minute, second) + millisecond * 10000L;
	}

	static long hmsToTicks(int hour, int minute, int second)
	{
		// The limit keeps total × 10^7 within a long, since 922337203685 × 10^7 is just under
		// Long.MAX_VALUE. Valid clock times reach at most 86399 seconds.
		long total = hour * 3600L + minute * 60L + second;
		if (total > 922337203685L || total < -922337203685L)
		{
			throw new ArgumentException("Overflow_TimeSpanTooLong");
		}
		return total * 10000000L;
	}

	/**
	 * Mutators call this before changing any state.
	 */
	void checkReadOnly()
	{
		if (readOnly)
		{
			throw new FontFormatException("InvalidOperation_ReadOnly");
		}
	}
}
