package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

/** Converts a date-time to a java.util.Date; a UTC date-time is read as UTC, any other in the local zone. */
final class DateTimeConverter
{
	private DateTimeConverter()
	{
	}

	static Date toDate(i value)
	{
		LocalDateTime t = LocalDateTime.of(value.getYear(), value.getMonth(), value.getDay(), value.getHour(), value.getMinute(), value.getSecond());
		return Date.from(value.beU() == 1L ? t.toInstant(ZoneOffset.UTC) : t.atZone(ZoneId.systemDefault()).toInstant());
	}
}
