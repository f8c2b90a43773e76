/*
 * Models a month-based recurrence as a period in months and a day of the month. readFrom fills the
 * day from a little-endian stream, and createRecord turns both into either a yearly or a monthly
 * RecurrenceRule2, depending on whether the period is a whole number of years.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader;

/** A monthly or yearly MAPI recurrence on a fixed day of the month; a period of 12 months or more is yearly. */
public class MapiCalendarYearlyAndMonthlyRecurrencePattern extends MapiCalendarRecurrencePattern
{
	private long periodValue;
	private long dayOfMonth;

	public MapiCalendarYearlyAndMonthlyRecurrencePattern()
	{
		setFrequency(8204);
	}

	@Override
	int getPatternId()
	{
		return (int) periodValue;
	}

	/** The number of months between occurrences. */
	@Override
	public long getPeriod()
	{
		return periodValue & 0xffffffffL;
	}

	@Override
	public void setPeriod(long value)
	{
		periodValue = value & 0xffffffffL;
	}

	public final long getDay()
	{
		return dayOfMonth;
	}

	public final void setDay(long value)
	{
		// Stores the value unchecked; createRecord simply adds no month day when it is outside 1
		// to 31.
		dayOfMonth = value;
	}

	/** The day of the month (1 to 31). */
	final long getDayOfMonth()
	{
		return dayOfMonth;
	}

	@Override
	void readFrom(LittleEndianReader reader)
	{
		// Masks the int to its unsigned value, so a negative int becomes a large day that
		// createRecord leaves out.
		dayOfMonth = reader.readInt() & 0xffffffffL;
	}

	@Override
	RecurrenceRule2 createRecord()
	{
		// Only whole multiples of 12 become yearly: period 24 gives YEARLY with interval 2, period
		// 18 stays MONTHLY with interval 18, and period 12 gives YEARLY with no interval, since 1
		// is not above 1.
		boolean yearly = getPeriod() >= 12 && getPeriod() % 12 == 0;
		RecurrenceRule2 rule = new RecurrenceRule2(yearly ? RecurrenceRule2.YEARLY : RecurrenceRule2.MONTHLY, (int) getPeriodLength());
		long interval = yearly ? getPeriod() / 12 : getPeriod();
		if (interval > 1)
			rule.setInterval((int) interval);
		// A day of 0 or above 31 adds no month day, so the rule then carries only frequency and
		// interval.
		if (dayOfMonth >= 1 && dayOfMonth <= 31)
			rule.getByMonthDay().addItem((int) dayOfMonth);
		return rule;
	}
}
