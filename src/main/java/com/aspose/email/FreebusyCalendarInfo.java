/*
 * Holds one calendar's free/busy data: a time zone set through setTimeZone, plus final
 * error-details and range lists that package code fills through the getters.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

public class FreebusyCalendarInfo
{
	private final i<ErrorDetails> errorDetails = new i<ErrorDetails>();
	private final i<Range> ranges = new i<Range>();
	private String timeZone;

	public final void setTimeZone(String value)
	{
		timeZone = value;
	}

	i<ErrorDetails> getErrorDetails()
	{
		return errorDetails;
	}

	i<Range> getRanges()
	{
		return ranges;
	}
}
