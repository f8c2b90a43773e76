/*
 * Base of the STANDARD and DAYLIGHT rules: the name passed up is the component name, and the
 * getters fetch DTSTART, TZOFFSETFROM and TZOFFSETTO by name, cast to their property classes.
 */
package com.aspose.email;

/** A STANDARD or DAYLIGHT rule of a VTIMEZONE: its start, offsets and recurrence. */
public class TimeZoneRuleComponent extends CalendarComponent
{
	public TimeZoneRuleComponent(String name)
	{
		super(name);
	}

	TimeZoneRuleComponent(String name, AlarmBuilder builder)
	{
		super(name, builder);
	}

	public final StartDateProperty getStart()
	{
		return (StartDateProperty) getProperty(CalendarProperty.DTSTART);
	}

	public final OffsetFromProperty getOffsetFrom()
	{
		return (OffsetFromProperty) getProperty("TZOFFSETFROM");
	}

	public final OffsetToProperty getOffsetTo()
	{
		return (OffsetToProperty) getProperty("TZOFFSETTO");
	}
}
