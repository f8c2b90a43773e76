/*
 * A CalendarParameter for attendee records. The two constants give other code the CUTYPE and
 * PARTSTAT parameter names under names that belong to records.
 */
package com.aspose.email;

/** A parameter of an attendee record (role, participation status, type, name). */
public class RecordParameter extends CalendarParameter
{
	static final String RECIPIENT_TYPE = ParameterNames.CUTYPE;
	static final String TRACK_STATUS = ParameterNames.PARTSTAT;

	public RecordParameter(String name, String value)
	{
		super(name, value);
	}
}
