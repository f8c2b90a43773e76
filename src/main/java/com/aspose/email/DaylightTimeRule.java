/*
 * Both constructors fix the rule kind to DAYLIGHT; the second also passes a builder through.
 */
package com.aspose.email;

/** The DAYLIGHT rule of a VTIMEZONE. */
public class DaylightTimeRule extends TimeZoneRuleComponent
{
	public DaylightTimeRule()
	{
		super(DAYLIGHT);
	}

	DaylightTimeRule(AlarmBuilder builder)
	{
		super(DAYLIGHT, builder);
	}
}
