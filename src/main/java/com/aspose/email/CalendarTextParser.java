/*
 * Static helpers that reuse CalendarDocument's unfolding and DateValue's date parsing on
 * recurrence text.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** Reads recurrence text (RRULE, EXDATE, DTSTART lines) for the calendar recurrence. */
final class CalendarTextParser
{
	private CalendarTextParser()
	{
	}

	/** The text with folded lines joined and line breaks as LF. */
	static String prepare(String text)
	{
		StringBuilder sb = new StringBuilder();
		for (String line : CalendarDocument.unfold(text))
		{
			// Lines are rejoined with LF alone, whatever line breaks the input used.
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(line);
		}
		return sb.toString();
	}

	/** An iCalendar DATE or DATE-TIME value (a parameter part before ':' is skipped). */
	static i parseDate(String value)
	{
		String v = value.trim();
		// Everything up to the last colon is dropped, so "DTSTART;TZID=Z:value" parses just
		// "value".
		int colon = v.lastIndexOf(':');
		if (colon >= 0)
			v = v.substring(colon + 1);
		return DateValue.parse(v).getDateTime();
	}
}
