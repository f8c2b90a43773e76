/*
 * A text property under the X-MICROSOFT-CDO-ALLDAYEVENT name; the value is stored as given.
 */
package com.aspose.email;

/** Whether a MAPI calendar item is an all-day event. */
public class AllDayEventProperty extends TextProperty
{
	public AllDayEventProperty(String value)
	{
		super("X-MICROSOFT-CDO-ALLDAYEVENT", value);
	}
}
