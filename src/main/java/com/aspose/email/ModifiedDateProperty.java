/*
 * Date-time calendar property: the one-argument form names it DTSTAMP, and the two-argument form
 * takes any name, such as LAST-MODIFIED.
 */
package com.aspose.email;

/** When the calendar item was stamped or last changed (DTSTAMP, LAST-MODIFIED). */
public class ModifiedDateProperty extends DateTimeProperty
{
	public ModifiedDateProperty(String value)
	{
		super(CalendarProperty.DTSTAMP, value);
	}

	public ModifiedDateProperty(String name, String value)
	{
		super(name, value);
	}
}
