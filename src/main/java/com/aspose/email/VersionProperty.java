/*
 * VERSION text property; DEFAULT is a shared instance holding 2.0.
 */
package com.aspose.email;

/** The iCalendar version (VERSION). */
public class VersionProperty extends TextProperty
{
	public static final VersionProperty DEFAULT = new VersionProperty("2.0");

	public VersionProperty(String value)
	{
		super("VERSION", value);
	}
}
