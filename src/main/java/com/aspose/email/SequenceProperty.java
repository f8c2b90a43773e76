/*
 * A SEQUENCE property; the int constructor writes the number as decimal text, the string
 * constructor stores the text as given.
 */
package com.aspose.email;

/** The revision number of a calendar item (SEQUENCE). */
public class SequenceProperty extends IntegerProperty
{
	public SequenceProperty(int value)
	{
		super(CalendarProperty.SEQUENCE, Integer.toString(value));
	}

	public SequenceProperty(String value)
	{
		super(CalendarProperty.SEQUENCE, value);
	}
}
