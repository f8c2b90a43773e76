/*
 * Binds a DateTimeProperty to the name CalendarProperty.CREATED and keeps the text value as given.
 */
package com.aspose.email;

/** When the calendar item was created (CREATED). */
public class CreatedDateProperty extends DateTimeProperty
{
	public CreatedDateProperty(String value)
	{
		super(CalendarProperty.CREATED, value);
	}
}
