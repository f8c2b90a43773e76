/*
 * Binds the value to the name ParameterNames.COMMON_NAME through RecordParameter.
 */
package com.aspose.email;

/** The display name (CN) of an attendee record. */
public class DisplayNameParameter extends RecordParameter
{
	public DisplayNameParameter(String value)
	{
		super(ParameterNames.COMMON_NAME, value);
	}
}
