/*
 * Calendar METHOD property, a text property whose name is always METHOD.
 */
package com.aspose.email;

/** The iTIP method of a calendar (METHOD). */
public class MethodProperty extends TextProperty
{
	public MethodProperty(String value)
	{
		super("METHOD", value);
	}
}
