/*
 * Converts between BYDAY text and weekday values. parse splits the trailing two-letter day code
 * from an optional signed ordinal, dayIndex turns the code into its position in CODES, and
 * toString rebuilds the text from the inherited ordinal and day.
 */
package com.aspose.email;

/** A weekday of a recurrence rule with its position in the month or year (0 for every one). */
public class WeekDayNum extends ByDay
{
	/**
	 * A code's array position is its day number, from 0 for Sunday to 6 for Saturday; toString
	 * indexes this array, so a day outside 0..6 throws.
	 */
	static final String[] CODES = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

	public WeekDayNum(int offset, int dayOfWeek)
	{
		super(offset, dayOfWeek);
	}

	public final int getOffset()
	{
		return getOrdinal();
	}

	static int dayIndex(String code)
	{
		String upperCode = code.trim().toUpperCase();
		for (int n = 0; n < CODES.length; n++)
		{
			if (CODES[n].equals(upperCode))
				return n;
		}
		throw new IllegalArgumentException("Invalid weekday: " + code);
	}

	/** Parses a BYDAY item such as MO, 2TU or -1SU. */
	static WeekDayNum parse(String text)
	{
		String trimmed = text.trim();
		if (trimmed.length() < 2)
			throw new IllegalArgumentException("Invalid weekday: " + text);
		// Everything before the last two characters is the ordinal: "-1SU" splits into "-1" and
		// "SU", "+2TU" gives 2 once the plus is stripped, and plain "MO" leaves it empty, so the
		// offset stays 0.
		String number = trimmed.substring(0, trimmed.length() - 2);
		int offset = 0;
		if (!number.isEmpty())
		{
			try
			{
				offset = Integer.parseInt(number.startsWith("+") ? number.substring(1) : number);
			}
			catch (NumberFormatException ex)
			{
				throw new IllegalArgumentException("Invalid weekday: " + text, ex);
			}
			// An explicit ordinal must lie in -53..-1 or 1..53, so "0MO" and "54MO" are both
			// rejected.
			if (offset == 0 || Math.abs(offset) > 53)
				throw new IllegalArgumentException("Invalid weekday ordinal: " + text);
		}
		return new WeekDayNum(offset, dayIndex(trimmed.substring(trimmed.length() - 2)));
	}

	@Override
	public String toString()
	{
		// Offset 0 prints as the bare code and positive offsets get no plus sign, so
		// parse("+2TU").toString() is "2TU".
		return (getOffset() == 0 ? "" : Integer.toString(getOffset())) + CODES[getDayOfWeek()];
	}
}
