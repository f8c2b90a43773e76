/*
 * Stores a recurrence rule as the text of an RRULE property and parses that text back on demand.
 */
package com.aspose.email;

/** The recurrence rule (RRULE) of an event or time zone rule. */
public class RecurrenceRuleProperty extends RecurrenceProperty
{
	public RecurrenceRuleProperty(RecurrenceRule2 rule)
	{
		super("RRULE", rule.toString());
	}

	public RecurrenceRuleProperty(String value)
	{
		super("RRULE", value);
	}

	/** The rule parsed from the value. */
	public final RecurrenceRule2 getRecurrence()
	{
		// Parses on every call, so each call returns a new rule object built from the current
		// value.
		return RecurrenceRule2.parse(getValue());
	}
}
