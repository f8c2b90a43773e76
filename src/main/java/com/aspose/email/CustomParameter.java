/*
 * Passes any name and value straight to CalendarParameter, without checking them.
 */
package com.aspose.email;

/** A parameter with a name of its own (X- or any other). */
public class CustomParameter extends CalendarParameter
{
	public CustomParameter(String name, String value)
	{
		super(name, value);
	}
}
