/*
 * A RecordParameter whose name is always ParameterNames.CUTYPE; only the value is given.
 */
package com.aspose.email;

/** The calendar user type (CUTYPE) of an attendee. */
public class RecipientTypeParameter extends RecordParameter
{
	public RecipientTypeParameter(String value)
	{
		super(ParameterNames.CUTYPE, value);
	}
}
