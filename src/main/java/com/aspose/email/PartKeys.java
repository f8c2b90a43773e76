/*
 * Names the properties that the calendar writer looks up and exposes the parameter list of the
 * property. RECIPIENT_KEY holds the same name as ATTENDEE.
 */
package com.aspose.email;

/** Base of the calendar properties that carry parameters; names the properties the calendar writer looks up. */
public class PartKeys extends CalendarProperty
{
	public static final String STATUS = "STATUS";
	public static final String SUMMARY = "SUMMARY";
	public static final String SEQUENCE = "SEQUENCE";
	public static final String UID = "UID";
	public static final String ATTENDEE = "ATTENDEE";
	public static final String RECIPIENT_KEY = "ATTENDEE";

	public PartKeys(String name, String value)
	{
		super(name, value);
	}

	public final ParameterList getParameters()
	{
		return parameters;
	}
}
