/*
 * An ENCODING calendar parameter holding a given value, with one shared BASE64 instance.
 */
package com.aspose.email;

/** The inline encoding (ENCODING) of a property value. */
public class EncodingParameter extends CalendarParameter
{
	public static final EncodingParameter BASE64 = new EncodingParameter("BASE64");

	public EncodingParameter(String value)
	{
		super(ParameterNames.ENCODING, value);
	}
}
