/*
 * Wraps a platform ZoneId and reports its id; the constructor is package-private, so only code in
 * this package creates one.
 */
package com.aspose.email;

import java.time.ZoneId;

/** A time zone known to the platform, by its id. */
public class TimeZoneInfo
{
	private final ZoneId zone;

	TimeZoneInfo(ZoneId zone)
	{
		this.zone = zone;
	}

	public final String getId()
	{
		return zone.getId();
	}

	final ZoneId getZone()
	{
		return zone;
	}
}
