/*
 * Keeps the value as text in TextProperty and converts to and from DateValue on each access,
 * adding a VALUE=DATE parameter only for date-only values.
 */
package com.aspose.email;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.i;

/** Base of the properties whose value is a DATE or DATE-TIME (DTSTART, DTEND, CREATED …). */
class DateTimeProperty extends TextProperty
{
	DateTimeProperty(String name, String value)
	{
		super(name, value);
	}

	DateTimeProperty(String name, DateValue value)
	{
		super(name, null);
		setDateValue(value);
	}

	/** The value as a date; null when the property has no value. */
	public final DateValue getDateValue()
	{
		String value = getValue();
		// Parsed again on every call; text that DateValue.parse rejects throws
		// IllegalArgumentException.
		return value == null || value.isEmpty() ? null : DateValue.parse(value);
	}

	public final boolean isUtc()
	{
		DateValue value = getDateValue();
		return value != null && value.isUtc();
	}

	final void setDateValue(DateValue value)
	{
		// Any earlier VALUE parameter is removed first, so switching between date and date-time
		// never leaves a stale or doubled one.
		parameters.remove(ParameterNames.VALUE);
		if (value.isDateOnly())
			parameters.add(new ValueTypeParameter("DATE"));
		setValue(value.toString());
	}

	/** Sets a date-time; a floating one is written without 'Z', a UTC one with it. */
	public final void setDateTime(i value, boolean floating)
	{
		setDateValue(new DateValue(value, false, !floating && value.beU() == i.KIND_UTC));
	}
}
