/*
 * Stores the weekday numbers of a weekly pattern. setDays checks every entry before storing
 * anything, so one value outside 0..6 throws and leaves the previous days in place.
 */
package com.aspose.email;

/** A weekly recurrence: every n weeks on the given weekdays (0 Sunday … 6 Saturday). */
public class WeeklyRecurrencePattern extends RecurrencePattern
{
	private int[] days = new int[0];

	public WeeklyRecurrencePattern()
	{
	}

	public WeeklyRecurrencePattern(int occurrences)
	{
		super(occurrences);
	}

	public final int[] getDays()
	{
		return days;
	}

	public final void setDays(int[] value)
	{
		for (int day : value)
		{
			if (day < 0 || day > 6)
				throw new IllegalArgumentException("Day of week out of range: " + day);
		}
		// A copy of the argument is stored, but getDays hands out the stored array itself.
		this.days = value.clone();
	}
}
