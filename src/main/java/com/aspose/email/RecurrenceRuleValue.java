/*
 * Holds a recurrence rule as given and renders its text each time toString runs.
 */
package com.aspose.email;

/** The recurrence rule of a MAPI recurrence pattern as a value; its text is the RRULE value. */
public class RecurrenceRuleValue
{
	private final RecurrenceRule2 rule;

	public RecurrenceRuleValue(RecurrenceRule2 rule)
	{
		this.rule = rule;
	}

	@Override
	public String toString()
	{
		return rule.toString();
	}
}
