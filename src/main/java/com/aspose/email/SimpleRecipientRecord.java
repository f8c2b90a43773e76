/*
 * An ATTENDEE property whose parameters and value go straight to RecipientRecord.
 */
package com.aspose.email;

/** An attendee written with its name only. */
public class SimpleRecipientRecord extends RecipientRecord
{
	public SimpleRecipientRecord(ParameterList parameters, String value)
	{
		super(CalendarProperty.ATTENDEE, parameters, value);
	}
}
