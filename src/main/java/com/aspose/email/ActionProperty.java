/*
 * Builds ACTION properties of alarms, with shared AUDIO and DISPLAY instances that other code
 * compares against.
 */
package com.aspose.email;

/** What an alarm does (ACTION). */
public class ActionProperty extends TextProperty
{
	public static final ActionProperty AUDIO = new ActionProperty("AUDIO");

	public static final ActionProperty DISPLAY = new ActionProperty("DISPLAY");

	public ActionProperty(String value)
	{
		super("ACTION", value);
	}
}
