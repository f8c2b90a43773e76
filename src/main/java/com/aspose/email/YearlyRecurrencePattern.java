/*
 * Holds the parts of a yearly rule. month, weekOfMonth and startPosition start at -1 and
 * startOffset at 0 until set. Only setMonth (1..12) and setStartOffset (1..31) check their value;
 * they throw IllegalArgumentException and keep the old value.
 */
package com.aspose.email;

/** A yearly recurrence: on a day of a month, or on the n-th weekday of a month. */
public class YearlyRecurrencePattern extends RecurrencePattern
{
	private int month = -1;
	private int weekOfMonth = -1;
	private int startOffset;
	private int startPosition = -1;

	public YearlyRecurrencePattern()
	{
	}

	public YearlyRecurrencePattern(int occurrences)
	{
		super(occurrences);
	}

	public final int getMonth()
	{
		return month;
	}

	public final void setMonth(int value)
	{
		if (value < 1 || value > 12)
			throw new IllegalArgumentException("Month out of range: " + value);
		this.month = value;
	}

	/**
	 * Reads the same field as getWeekOfMonth.
	 */
	final int getWeekOfMonthValue()
	{
		return weekOfMonth;
	}

	public final int getWeekOfMonth()
	{
		return weekOfMonth;
	}

	public final void setWeekOfMonth(int value)
	{
		this.weekOfMonth = value;
	}

	public final int getStartOffset()
	{
		return startOffset;
	}

	public final void setStartOffset(int value)
	{
		if (value < 1 || value > 31)
			throw new IllegalArgumentException("Day of month out of range: " + value);
		this.startOffset = value;
	}

	public final int getStartPosition()
	{
		return startPosition;
	}

	public final void setStartPosition(int value)
	{
		this.startPosition = value;
	}
}
