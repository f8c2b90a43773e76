/*
 * Static holder whose fromDouble passes the number to i.pI; the class cannot be instantiated.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** Converts OLE automation dates (days since 1899-12-30, the fraction being the time of day). */
final class DateTimeUtils
{
	private DateTimeUtils()
	{
	}

	static i fromDouble(double value)
	{
		return i.pI(value);
	}
}
