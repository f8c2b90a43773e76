/*
 * Holds a start and an end TimeSpan, each created at construction and never reassigned because
 * both are final.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;

/**
 * Represents a user working hours.
*/
@SuppressWarnings("ALL")
public final class ExchangeUserWorkingHours 
{
	private final TimeSpan startHours = new TimeSpan();
	private final TimeSpan endHours = new TimeSpan();
}
