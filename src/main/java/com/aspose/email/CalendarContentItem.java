/*
 * An RRULE property built from a RecurrenceRule2, with all the work done by
 * RecurrenceRuleProperty.
 */
package com.aspose.email;

/** The RRULE content line made from a MAPI recurrence pattern. */
public class CalendarContentItem extends RecurrenceRuleProperty
{
	public CalendarContentItem(RecurrenceRule2 rule)
	{
		super(rule);
	}
}
