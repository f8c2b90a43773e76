/*
 * Both constructors use the name DESCRIPTION and pass true; the no-argument one starts with a null
 * value.
 */
package com.aspose.email;

/** The plain-text body of a calendar item (DESCRIPTION). */
public class DescriptionProperty extends TextProperty
{
	public DescriptionProperty()
	{
		super("DESCRIPTION", null, true);
	}

	public DescriptionProperty(String value)
	{
		super("DESCRIPTION", value, true);
	}
}
