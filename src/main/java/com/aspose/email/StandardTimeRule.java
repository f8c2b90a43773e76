/*
 * A time zone rule fixed to the STANDARD kind, created empty or from a builder.
 */
package com.aspose.email;

/** The STANDARD rule of a VTIMEZONE. */
public class StandardTimeRule extends TimeZoneRuleComponent
{
	public StandardTimeRule()
	{
		super(STANDARD);
	}

	StandardTimeRule(AlarmBuilder builder)
	{
		super(STANDARD, builder);
	}
}
