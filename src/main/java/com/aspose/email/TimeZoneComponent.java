/*
 * Builds a VTIMEZONE component whose sub-components are the given rules, added in list order, and
 * reads its TZID property back by name.
 */
package com.aspose.email;

/** A VTIMEZONE component: its TZID and its STANDARD and DAYLIGHT rules. */
public class TimeZoneComponent extends CalendarComponent
{
	public TimeZoneComponent()
	{
		super(TIME_ZONE);
	}

	/** A VTIMEZONE holding these rule components. */
	public TimeZoneComponent(ComponentList rules)
	{
		this();
		for (CalendarComponent rule : rules)
			getSubComponents().add(rule);
	}

	public final CalendarProperty getTimeZoneId()
	{
		return getProperty("TZID");
	}
}
