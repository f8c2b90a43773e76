/*
 * A DateTimeValue subtype with no behaviour of its own; both constructors forward to
 * DateTimeValue, either with a value and a UTC flag or with text.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** A date-time used inside a recurrence (UNTIL) or as an absolute alarm trigger. */
public class RecurrenceDate extends DateTimeValue
{
	public RecurrenceDate(i value, boolean utc)
	{
		super(value, utc);
	}

	public RecurrenceDate(String value)
	{
		super(value);
	}
}
