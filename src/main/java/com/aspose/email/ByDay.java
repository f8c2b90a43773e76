/*
 * An immutable weekday entry with an ordinal, where ordinal 0 means none; several accessors return
 * the same two fields under different names.
 */
package com.aspose.email;

/** A BYDAY entry of a recurrence rule: a weekday (0 Sunday … 6 Saturday) with an optional ordinal (2MO, -1FR). */
public class ByDay
{
	private final int ordinal;
	private final int dayOfWeek;

	public ByDay(int ordinal, int dayOfWeek)
	{
		// Only the weekday is range-checked; any int ordinal, including 0 and negatives, is
		// accepted.
		if (dayOfWeek < 0 || dayOfWeek > 6)
			throw new IllegalArgumentException("Day of week out of range: " + dayOfWeek);
		this.ordinal = ordinal;
		this.dayOfWeek = dayOfWeek;
	}

	public final int getOrdinal()
	{
		return ordinal;
	}

	public final int getOffsetValue()
	{
		return ordinal;
	}

	public final int getDayOfWeek()
	{
		return dayOfWeek;
	}

	public final boolean hasNoOffset()
	{
		return ordinal == 0;
	}

	public final boolean isOrdinalEmpty()
	{
		return ordinal == 0;
	}

	public final boolean isEquivalentTo(ByDay other)
	{
		// Both fields must be equal; null never matches.
		return other != null && other.ordinal == ordinal && other.dayOfWeek == dayOfWeek;
	}
}
