package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/// <summary>
/// Represents list of <see cref="ReminderAttendee"/>
/// </summary>
public class ReminderAttendeeCollection extends i<ReminderAttendee>
{
}
