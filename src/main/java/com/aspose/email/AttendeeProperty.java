/*
 * A recipient record stored under the ATTENDEE property name with the given value.
 */
package com.aspose.email;

/** An ATTENDEE of an event. */
public class AttendeeProperty extends RecipientRecord
{
	public AttendeeProperty(String value)
	{
		super(CalendarProperty.ATTENDEE, null, value);
	}
}
