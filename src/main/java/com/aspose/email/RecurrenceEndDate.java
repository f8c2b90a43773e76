/*
 * Turns a Date into basic-format UTC text and passes that text to RecurrenceDate.
 */
package com.aspose.email;

import java.time.ZoneOffset;
import java.util.Date;

/** The last date of a series that ends at a fixed date, written as UNTIL in UTC. */
public class RecurrenceEndDate extends RecurrenceDate
{
	public RecurrenceEndDate(Date date)
	{
		super(toText(date));
	}

	private static String toText(Date date)
	{
		java.time.LocalDateTime t = java.time.LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
		// Fields are zero-padded to a fixed width and the milliseconds are dropped, giving text
		// shaped like yyyyMMddTHHmmssZ whatever the default time zone is.
		return String.format("%04d%02d%02dT%02d%02d%02dZ", t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
	}
}
