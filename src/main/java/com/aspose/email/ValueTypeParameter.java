/*
 * VALUE parameter with shared BINARY and DATE instances; other types are built from their text.
 */
package com.aspose.email;

/** The value type (VALUE) of a property. */
public class ValueTypeParameter extends CalendarParameter
{
	public static final ValueTypeParameter BINARY = new ValueTypeParameter("BINARY");

	public static final ValueTypeParameter DATE = new ValueTypeParameter("DATE");

	public ValueTypeParameter(String value)
	{
		super(ParameterNames.VALUE, value);
	}
}
