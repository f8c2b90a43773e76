package com.belvovio.search.internal.bundled.vendor.product.internal.core.api.platform.lang.common;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.z;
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
		private final long ticks;

		UtcOffset(long ticks)
		{
			this.ticks = ticks;
		}

		public long getTicks()
		{
			return ticks;
		}

		public z toTimeSpan()
		{
			return new z(ticks);
		}
	}

	/** Offset of zone from UTC at time (a UTC value is taken as UTC, any other as the zone's local time). */
	public static UtcOffset getUtcOffset(TimeZone zone, DateTime time)
	{
		long ms = Math.floorDiv(time.getTicks() - DateTime.UNIX_EPOCH_TICKS, DateTime.TICKS_PER_MILLISECOND);
		int offset = time.getKind() == DateTime.KIND_UTC ? zone.getOffset(ms) : zone.getOffset(ms - zone.getRawOffset());
		return new UtcOffset(offset * DateTime.TICKS_PER_MILLISECOND);
	}
}
