/*
 * Adds no behaviour; it exposes the empty and date-value constructors of StartDateProperty.
 */
package com.aspose.email;

/** The start (DTSTART) of an event built from a MAPI item. */
public class StartProperty extends StartDateProperty
{
	public StartProperty()
	{
		super();
	}

	public StartProperty(DateValue value)
	{
		super(value);
	}
}
