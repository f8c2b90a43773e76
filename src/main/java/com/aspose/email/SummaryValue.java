/*
 * SummaryProperty built from a value; it adds no behaviour of its own.
 */
package com.aspose.email;

/** The SUMMARY of an alarm or item as a builder gathers it. */
public class SummaryValue extends SummaryProperty
{
	public SummaryValue(String value)
	{
		super(value);
	}
}
