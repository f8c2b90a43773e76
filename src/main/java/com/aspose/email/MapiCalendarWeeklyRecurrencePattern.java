/*
 * Models a weekly recurrence as a period in weeks and a 7-bit day mask. readFrom fills the mask
 * from a little-endian stream, and createRecord turns period and mask into a weekly
 * RecurrenceRule2 with an optional interval and one by-day entry per set bit.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** A weekly MAPI recurrence: every n weeks on the days of a bit mask (bit 0 Sunday … bit 6 Saturday). */
public final class MapiCalendarWeeklyRecurrencePattern extends MapiCalendarRecurrencePattern
{
	private long periodValue;
	private int dayOfWeekMask;

	public MapiCalendarWeeklyRecurrencePattern()
	{
		setFrequency(8203);
		setPatternType(1);
	}

	@Override
	int getPatternId()
	{
		return (int) periodValue;
	}

	/** The number of weeks between occurrences. */
	@Override
	public long getPeriod()
	{
		return periodValue & 0xffffffffL;
	}

	@Override
	public void setPeriod(long value)
	{
		// Keeps only the low 32 bits, so getPeriod always reads the value back as an unsigned
		// 32-bit count.
		periodValue = value & 0xffffffffL;
	}

	public final int getDayOfWeek()
	{
		return dayOfWeekMask;
	}

	public final void setDayOfWeek(int value)
	{
		// Only the low 7 bits are kept, one per weekday; 0x83 keeps Sunday and Monday (0x03) and
		// drops bit 7.
		dayOfWeekMask = value & 0x7f;
	}

	@Override
	void readFrom(LittleEndianReader reader)
	{
		// Reads one 32-bit value and masks it to the same 7 bits as setDayOfWeek.
		dayOfWeekMask = reader.readInt() & 0x7f;
	}

	@Override
	RecurrenceRule2 createRecord()
	{
		RecurrenceRule2 rule = new RecurrenceRule2(RecurrenceRule2.WEEKLY, (int) getPeriodLength());
		// An interval is set only above 1, so periods 0 and 1 both leave it unset on the rule.
		if (getPeriod() > 1)
			rule.setInterval((int) getPeriod());
		WeekdayFlags[] days = { WeekdayFlags.SUNDAY, WeekdayFlags.MONDAY, WeekdayFlags.TUESDAY, WeekdayFlags.WEDNESDAY,
			WeekdayFlags.THURSDAY, WeekdayFlags.FRIDAY, WeekdayFlags.SATURDAY };
		// Bit n of the mask maps to days[n]; a mask of 0x22 (bits 1 and 5) adds Monday and then
		// Friday.
		for (int n = 0; n < 7; n++)
		{
			if ((dayOfWeekMask & (1 << n)) != 0)
				rule.getByDay().addItem(days[n]);
		}
		return rule;
	}
}
