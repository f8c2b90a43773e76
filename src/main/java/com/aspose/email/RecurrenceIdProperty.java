/*
 * A DateTimeProperty always named RECURRENCE-ID, built either from a DateTimeValue or from its
 * text.
 */
package com.aspose.email;

/** The original start of the occurrence an exception replaces (RECURRENCE-ID). */
public class RecurrenceIdProperty extends DateTimeProperty
{
	public RecurrenceIdProperty(DateTimeValue value)
	{
		super("RECURRENCE-ID", value);
	}

	public RecurrenceIdProperty(String value)
	{
		super("RECURRENCE-ID", value);
	}
}
