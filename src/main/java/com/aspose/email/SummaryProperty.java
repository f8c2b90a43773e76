/*
 * A TextProperty named SUMMARY whose value is always escaped when written.
 */
package com.aspose.email;

/** The subject of a calendar item (SUMMARY). */
public class SummaryProperty extends TextProperty
{
	public SummaryProperty()
	{
		super("SUMMARY", null, true);
	}

	public SummaryProperty(String value)
	{
		super("SUMMARY", value, true);
	}
}
