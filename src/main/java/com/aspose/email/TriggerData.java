/*
 * Holds an alarm's TRIGGER text and tells its two forms apart by the VALUE parameter.
 * VALUE=DATE-TIME marks an absolute time; anything else, including no VALUE, marks a duration.
 */
package com.aspose.email;

/** When an alarm fires (TRIGGER): a duration relative to the start or end, or a UTC date-time. */
public class TriggerData extends TextProperty
{
	public TriggerData()
	{
		super("TRIGGER", null);
	}

	/** An absolute trigger. */
	public TriggerData(RecurrenceDate date)
	{
		super("TRIGGER", date.toString());
		// Marking the value as DATE-TIME makes getDuration return null and getDateTime parse it.
		parameters.add(new ValueTypeParameter("DATE-TIME"));
	}

	TriggerData(String value)
	{
		super("TRIGGER", value);
	}

	private boolean isAbsolute()
	{
		CalendarParameter type = getParameter(ParameterNames.VALUE);
		return type != null && "DATE-TIME".equalsIgnoreCase(type.getValue());
	}

	/** The relative trigger, or null for an absolute one. */
	public final TimeSpanData getDuration()
	{
		return isAbsolute() || getValue() == null ? null : TimeSpanData.parseIcs(getValue());
	}

	public final void setDuration(TimeSpanData value)
	{
		// Dropping VALUE turns an absolute trigger back into a relative one.
		parameters.remove(ParameterNames.VALUE);
		setValue(value.toString());
	}

	/** The RELATED parameter, added when missing. */
	public final CalendarParameter getRelated()
	{
		CalendarParameter related = getParameter(ParameterNames.RELATED);
		if (related == null)
		{
			// Reading RELATED can therefore change the property: a trigger without it gains
			// RELATED with the start value from ReminderTypeValues.
			related = new CustomParameter(ParameterNames.RELATED, ReminderTypeValues.relatedStart);
			parameters.add(related);
		}
		return related;
	}

	/** The absolute trigger, or null for a relative one. */
	public final RecurrenceDate getDateTime()
	{
		return isAbsolute() ? new RecurrenceDate(getValue()) : null;
	}

	public final DateValue getDateValue()
	{
		return getDateTime();
	}
}
