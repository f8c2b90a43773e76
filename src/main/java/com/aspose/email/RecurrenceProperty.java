/*
 * A text property with a name chosen by the caller, whose value is the rule text; getRuleText only
 * returns that value.
 */
package com.aspose.email;

/** A recurrence property (RRULE). */
public class RecurrenceProperty extends TextProperty
{
	public RecurrenceProperty(String name, String value)
	{
		super(name, value);
	}

	/** The rule text, as it follows the colon. */
	public final String getRuleText()
	{
		return getValue();
	}
}
