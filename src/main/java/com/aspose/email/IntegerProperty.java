/*
 * A text property read as a whole number: missing or blank text gives 0, surrounding spaces are
 * ignored, and other text makes Long.parseLong throw NumberFormatException.
 */
package com.aspose.email;

/** A property with an integer value. */
public class IntegerProperty extends TextProperty
{
	public IntegerProperty(String name, String value)
	{
		super(name, value);
	}

	public final long getLongValue()
	{
		String value = getValue();
		return value == null || value.trim().isEmpty() ? 0L : Long.parseLong(value.trim());
	}
}
