package com.aspose.email;

import com.belvovio.search.internal.core.bundle.platform.internal.compat.api.engine.impl.io.BinaryReader;

/**
 
 Provides information about daily recurrence pattern defined by event.
*/
public final class MapiCalendarDailyRecurrencePattern extends MapiCalendarRecurrencePattern
{
	// period is stored in minutes
	private long periodValue;
	private int dayOfWeekMask;

	/**
	 Creates instance of the class.
	*/
	public MapiCalendarDailyRecurrencePattern()
	{
		setFrequency(8202);
	}

	@Override
	int getPatternId()
	{
		return 1440 * (int)this.periodValue;
	}

	@Override
	public long getPeriod()
	{
		return (this.periodValue & 0xffffffffL) / 1440L;
	}
	@Override
	public void setPeriod(long value)
	{
		this.periodValue = (value & 0xffffffffL) * 1440L;
	}

	/**
	 Gets one or more days of the week that the daily recurrence pattern consists of.
	*/
	public final int getDayOfWeek()
	{
		return this.dayOfWeekMask;
	}

	@Override
	void readFrom(com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.n.LittleEndianReader reader)
	{
		if (this.getPatternType() == 1)
		{
			this.dayOfWeekMask = reader.readBytesUpTo(1)[0] & 0xff;
			// the following three bytes are skipped
			reader.readBytesUpTo(3);
		}
	}
	@Override
	RecurrenceRule2 createRecord()
	{
		String frequency = this.getPatternType() == 1 ? RecurrenceRule2.WEEKLY : RecurrenceRule2.DAILY;

		RecurrenceRule2 rule = new RecurrenceRule2(frequency, (int)this.getPeriodLength());
		rule.setInterval((int)this.getPeriod());
		if (this.getPatternType() == 1)
		{
			if ((this.dayOfWeekMask & 0x01) > 0)
				rule.getWeekdays().add(WeekdayFlags.SUNDAY);
			if ((this.dayOfWeekMask & 0x02) > 0)
				rule.getWeekdays().add(WeekdayFlags.MONDAY);
			if ((this.dayOfWeekMask & 0x04) > 0)
				rule.getWeekdays().add(WeekdayFlags.TUESDAY);
			if ((this.dayOfWeekMask & 0x08) > 0)
				rule.getWeekdays().add(WeekdayFlags.WEDNESDAY);
			if ((this.dayOfWeekMask & 0x10) > 0)
				rule.getWeekdays().add(WeekdayFlags.THURSDAY);
			if ((this.dayOfWeekMask & 0x20) > 0)
				rule.getWeekdays().add(WeekdayFlags.FRIDAY);
			if ((this.dayOfWeekMask & 0x40) > 0)
				rule.getWeekdays().add(WeekdayFlags.SATURDAY);
		}

		return rule;
	}
}
