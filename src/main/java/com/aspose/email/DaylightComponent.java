/*
 * Only forwards the builder to DaylightTimeRule's package-private constructor, making it public.
 */
package com.aspose.email;

/** A DAYLIGHT rule built from a MAPI time zone. */
public class DaylightComponent extends DaylightTimeRule
{
	public DaylightComponent(AlarmBuilder builder)
	{
		super(builder);
	}
}
