/*
 * A text calendar property whose parameters are copied one by one from the given list when it is
 * constructed, so later changes to that list do not reach the record.
 */
package com.aspose.email;

/** An attendee line (ATTENDEE): the address as the value, the name and role as parameters. */
public class RecipientRecord extends TextProperty
{
	public RecipientRecord(String name, ParameterList parameters, String value)
	{
		super(name, value);
		if (parameters != null)
		{
			for (CalendarParameter parameter : parameters)
				this.parameters.add(parameter);
		}
	}

	/** The first parameter with this name as a record parameter, or null. */
	@Override
	public RecordParameter getParameter(String name)
	{
		CalendarParameter parameter = super.getParameter(name);
		if (parameter == null || parameter instanceof RecordParameter)
			return (RecordParameter) parameter;
		// A plain CalendarParameter is wrapped in a new RecordParameter with the same name and
		// value on every call; changing that wrapper does not change the stored parameter.
		return new RecordParameter(parameter.getName(), parameter.getValue());
	}
}
