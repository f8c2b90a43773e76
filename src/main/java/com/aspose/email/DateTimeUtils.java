package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.time.LocalDateTime;

/** Converts OLE automation dates (days since 1899-12-30, the fraction being the time of day). */
final class DateTimeUtils
{
	private static final LocalDateTime OLE_BASE = LocalDateTime.of(1899, 12, 30, 0, 0);

	private DateTimeUtils()
	{
	}

	static i fromDouble(double value)
	{
		long millis = Math.round(value * 86400000d);
		LocalDateTime t = OLE_BASE.plusNanos(millis * 1000000L);
		return new i(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(), 0L);
	}
}
