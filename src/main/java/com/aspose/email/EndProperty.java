/*
 * A subclass of EndDateProperty whose empty and DateValue constructors are passed on unchanged.
 */
package com.aspose.email;

/** The end (DTEND) of an event built from a MAPI item. */
public class EndProperty extends EndDateProperty
{
	public EndProperty()
	{
		super();
	}

	public EndProperty(DateValue value)
	{
		super(value);
	}
}
