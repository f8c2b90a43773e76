/*
 * A calendar parameter whose name is always the common-name constant and whose value is the
 * caller's string.
 */
package com.aspose.email;

/** The common name (CN) of an organizer or attendee. */
public class CommonNameParameter extends CalendarParameter
{
	public CommonNameParameter(String value)
	{
		super(ParameterNames.COMMON_NAME, value);
	}
}
