/*
 * Derives a VTIMEZONE's standard UTC offset in milliseconds by scanning its rule sub-components
 * once.
 */
package com.aspose.email;

/** Works out the standard UTC offset of a VTIMEZONE from its rules. */
public class TimeZoneOffsetCalculator
{
	private final CalendarTimeZone zone;

	public TimeZoneOffsetCalculator(CalendarTimeZone zone)
	{
		this.zone = zone;
	}

	/** The standard offset in milliseconds: the last STANDARD rule's TZOFFSETTO, else the DAYLIGHT rule's TZOFFSETFROM, else 0. */
	public final int getOffset()
	{
		OffsetToProperty standard = null;
		OffsetFromProperty daylight = null;
		// A later STANDARD rule with TZOFFSETTO replaces an earlier one, but only the first
		// DAYLIGHT rule counts; its TZOFFSETFROM is the offset in force before daylight time
		// begins.
		for (CalendarComponent c : zone.getSubComponents())
		{
			if (c instanceof StandardTimeRule && ((StandardTimeRule) c).getOffsetTo() != null)
				standard = ((StandardTimeRule) c).getOffsetTo();
			else if (c instanceof DaylightTimeRule && daylight == null)
				daylight = ((DaylightTimeRule) c).getOffsetFrom();
		}
		// For example TZOFFSETTO -0500 gives -18,000,000, and a zone with neither kind of rule
		// gives 0.
		if (standard != null)
			return (int) standard.getOffsetValue().getMilliseconds();
		return daylight == null ? 0 : (int) daylight.getOffsetValue().getMilliseconds();
	}
}
