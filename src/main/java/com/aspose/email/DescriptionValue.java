/*
 * Adds nothing to DescriptionProperty; the value goes to its one-argument constructor.
 */
package com.aspose.email;

/** The DESCRIPTION of an alarm as a builder gathers it. */
public class DescriptionValue extends DescriptionProperty
{
	public DescriptionValue(String value)
	{
		super(value);
	}
}
