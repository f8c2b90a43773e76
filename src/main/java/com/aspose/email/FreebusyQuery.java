/*
 * Holds the parameters of a free/busy query: calendar and group name objects, an attendee list, a
 * time zone and start and end offsets. Package code reaches the collections through their getters
 * and adds to them in place. The offsets are Integer objects, so they stay null until assigned.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

public class FreebusyQuery
{
	private i calendarNames = new i();
	private i groupNames = new i();
	private String timeZone;
	private Integer startOffset;
	private Integer endOffset;
	private final com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> attendees = new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String>();

	i getCalendarNames()
	{
		return calendarNames;
	}

	i getGroupNames()
	{
		return groupNames;
	}

	public final String getTimeZone()
	{
		return timeZone;
	}

	public final Integer getStartOffset()
	{
		return startOffset;
	}

	public final Integer getEndOffset()
	{
		return endOffset;
	}

	com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i<String> getAttendees()
	{
		return attendees;
	}
}
