/*
 * Maps a parameter name to its typed parameter class through a single shared instance.
 */
package com.aspose.email;

/** Creates the parameter object that fits a parameter name. */
final class ParameterFactory
{
	private static final ParameterFactory INSTANCE = new ParameterFactory();

	static ParameterFactory getInstance()
	{
		return INSTANCE;
	}

	/** A parameter of the class that stands for this name, or a custom parameter. */
	CalendarParameter create(String name, String value)
	{
		// The name is upper-cased first, so "cn" gives a CommonNameParameter; a null name becomes
		// "" and ends in the default branch.
		String upper = name == null ? "" : name.toUpperCase();
		switch (upper)
		{
			case ParameterNames.COMMON_NAME:
				return new CommonNameParameter(value);
			case ParameterNames.ENCODING:
				return new EncodingParameter(value);
			case ParameterNames.FORMAT_TYPE:
				return new FormatTypeParameter(value);
			case ParameterNames.VALUE:
				return new ValueTypeParameter(value);
			case ParameterNames.CUTYPE:
				return new RecipientTypeParameter(value);
			// Unknown names such as "X-FOO" keep their upper-cased name in a CustomParameter.
			default:
				return new CustomParameter(upper, value);
		}
	}
}
