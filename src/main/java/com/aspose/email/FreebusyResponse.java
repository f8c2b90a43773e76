package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.a_2;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/**
 * Holds a free/busy reply: final a_2 collections that pair String keys with FreebusyGroupInfo and
 * FreebusyCalendarInfo objects. It also holds calendar and group name objects, which
 * readCalendarNames and readGroupNames pass to the X method of an i supplied by the caller.
 */
public class FreebusyResponse
{
	public static final String defaultValue = ByteStringDecoder.decode(new byte[] {});
	private i calendarNames = new i();
	private i groupNames = new i();
	private final a_2<String, FreebusyGroupInfo> groups = new a_2<String, FreebusyGroupInfo>();
	private final a_2<String, FreebusyCalendarInfo> calendars = new a_2<String, FreebusyCalendarInfo>();

	void readCalendarNames(i dest)
	{
		dest.X(calendarNames);
	}

	void readGroupNames(i dest)
	{
		dest.X(groupNames);
	}

	public final a_2<String, FreebusyGroupInfo> getGroups()
	{
		return groups;
	}

	public final a_2<String, FreebusyCalendarInfo> getCalendars()
	{
		return calendars;
	}
}
