/*
 * Static holder: toDate passes its value to i.W and returns the result; the class cannot be
 * instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

import java.util.Date;

/** Converts a date-time to a java.util.Date; a UTC date-time is read as UTC, any other in the local zone. */
final class DateTimeConverter
{
	private DateTimeConverter()
	{
	}

	static Date toDate(i value)
	{
		return i.W(value);
	}
}
