/*
 * Computes a zone's UTC offset at a DateTime by passing the zone and i.of(time) to
 * TimeZoneOffsets.getUtcOffset. The result is kept as a tick count in UtcOffset, which turns it
 * back into a TimeSpan on request.
 */
package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.common;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.i.b.TimeZoneOffsets;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.TimeSpan;
import com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.DateTime;

import java.util.TimeZone;

/** Offsets of java time zones from UTC at a given date and time. */
public final class TimeZoneHelper
{
	private TimeZoneHelper()
	{
	}

	/** An offset from UTC. */
	public static final class UtcOffset
	{
		/**
		 * Stored as raw ticks; each toTimeSpan call builds a new TimeSpan from them.
		 */
		private final long ticks;

		UtcOffset(long ticks)
		{
			this.ticks = ticks;
		}

		public TimeSpan toTimeSpan()
		{
			return new TimeSpan(ticks);
		}
	}

	/** Offset of zone from UTC at time (a UTC value is taken as UTC, any other as the zone's local time); the runtime's {@link TimeZoneOffsets} does the work. */
	public static UtcOffset getUtcOffset(TimeZone zone, DateTime time)
	{
		return new UtcOffset(TimeZoneOffsets.getUtcOffset(zone, i.of(time)).getTicks());
	}
}
