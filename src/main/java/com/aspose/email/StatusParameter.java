/*
 * A PARTSTAT parameter; DEFAULT is one shared instance holding NEEDS-ACTION.
 */
package com.aspose.email;

/** The participation status parameter the calendar writer resets attendees to. */
public class StatusParameter extends RecordParameter
{
	public static final StatusParameter DEFAULT = new StatusParameter("NEEDS-ACTION");

	public StatusParameter(String value)
	{
		super(ParameterNames.PARTSTAT, value);
	}
}
