/*
 * Builds an ATTENDEE calendar record from a value, with or without a parameter list.
 */
package com.aspose.email;

/** An attendee written with its role, status and type. */
public class MailRecipient extends RecipientRecord
{
	public MailRecipient(String value)
	{
		super(CalendarProperty.ATTENDEE, null, value);
	}

	public MailRecipient(ParameterList parameters, String value)
	{
		super(CalendarProperty.ATTENDEE, parameters, value);
	}
}
