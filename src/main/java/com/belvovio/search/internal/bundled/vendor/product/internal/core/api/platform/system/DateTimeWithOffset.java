/*
 * Pairs a DateTime with a TimeSpan offset and formats them together, passing the offset's ticks to
 * the DateTime's formatter.
 */
package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.system;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

/** A date and time together with its offset from UTC (System.DateTimeOffset). */
public class DateTimeWithOffset
{
	private final DateTime dateTime;
	private final TimeSpan offset;

	public DateTimeWithOffset(DateTime dateTime, TimeSpan offset)
	{
		// Stores dateTime.copy() rather than the caller's object; the offset is stored as given. A
		// null argument throws here, or on dateTime.copy().
		this.dateTime = dateTime.copy();
		this.offset = offset;
	}

	/** The local date and time formatted, zzz and K showing this value's offset. */
	public String toString(String format)
	{
		return dateTime.toString(format, offset.getTicks());
	}

	@Override
	public String toString()
	{
		// The default format is month/day/year, 24-hour time, then the offset.
		return toString("MM/dd/yyyy HH:mm:ss zzz");
	}
}
