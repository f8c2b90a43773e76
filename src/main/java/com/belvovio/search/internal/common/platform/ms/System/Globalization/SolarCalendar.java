/*
 * Implements a Calendar with a single era, numbered 1, covering the full DateTime range. Year,
 * month and day are taken from the tick count through DateCalculator.getDatePart, and the day of
 * the week is computed directly from the ticks. A type between 1 and 12 is stored, and the
 * two-digit year limit defaults lazily to 2029.
 */
package com.belvovio.search.internal.common.platform.ms.System.Globalization;

import com.belvovio.search.internal.common.platform.ms.System.ArgumentOutOfRangeException;
import com.belvovio.search.internal.common.platform.ms.System.DateTime;
import com.belvovio.search.internal.common.platform.ms.core.System.Globalization.DateCalculator;

public class SolarCalendar extends Calendar {

	int calendarType;

	public static int defaultCalendarType = 1;

	public SolarCalendar() {
		this(1);
	}

	/**
	 * Accepts only types from 1 to 12; for example, 0 or 13 throws ArgumentOutOfRangeException.
	 */
	public SolarCalendar(int type) {
		if (type >= 1 && type <= 12) {
			this.calendarType = type;
		} else {
			throw new ArgumentOutOfRangeException("type");
		}
	}

	public int getCalendarType() {
		return this.calendarType;
	}

	@Override
	public int[] getEras() {
		return new int[] { 1 };
	}

	@Override
	public DateTime getMaxSupportedDateTime() {
		return DateTime.MAX_VALUE.copy();
	}

	@Override
	public DateTime getMinSupportedDateTime() {
		return DateTime.MIN_VALUE.copy();
	}

	/**
	 * When the field is -1, it is replaced by 2029 the first time this is read.
	 */
	@Override
	public int getTwoDigitYearMax() {
		if (this.twoDigitYearMax == -1) {
			this.twoDigitYearMax = 2029;
		}
		return this.twoDigitYearMax;
	}

	@Override
	public void setTwoDigitYearMax(int year) {
		super.checkReadOnly();
		// Accepts years from 99 to 9999, after the read-only check inherited from Calendar.
		if (year < 99 || year > 9999) {
			throw new ArgumentOutOfRangeException("year");
		}
		this.twoDigitYearMax = year;
	}

	@Override
	public int getDayOfMonth(DateTime time) {
		return DateCalculator.getDatePart(time.getTicks(), 3);
	}

	@Override
	public int getDayOfWeek(DateTime time) {
		// Divides the ticks by the constant, adds 1 and takes the remainder mod 7, so a tick count
		// of 0 gives 1.
		return (((int) ((long) ((time.getTicks() / 864000000000L) + 1))) % 7);
	}

	@Override
	public int getEra(DateTime time) {
		return 1;
	}

	@Override
	public int getMonth(DateTime time) {
		return DateCalculator.getDatePart(time.getTicks(), 2);
	}

	@Override
	public int getYear(DateTime time) {
		return DateCalculator.getDatePart(time.getTicks(), 0);
	}

	/**
	 * Reading through the getter means a clone made before any explicit setting gets 2029 rather
	 * than -1.
	 */
	@Override
	public Object deepClone() {
		SolarCalendar newCal = new SolarCalendar(this.getCalendarType());
		newCal.setTwoDigitYearMax(this.getTwoDigitYearMax());
		return newCal;
	}
}
