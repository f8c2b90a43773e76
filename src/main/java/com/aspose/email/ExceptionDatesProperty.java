/*
 * An iCalendar text property whose value is the given date list's text.
 */
package com.aspose.email;

/** Dates removed from a recurrence (EXDATE). */
public class ExceptionDatesProperty extends TextProperty
{
	public ExceptionDatesProperty(DateList dates)
	{
		super("EXDATE", dates.toString());
	}

}
