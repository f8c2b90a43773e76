package com.aspose.email;

/** An attendee line (ATTENDEE): the address as the value, the name and role as parameters. */
public class RecipientRecord extends TextProperty
{
	public RecipientRecord(String name, ParameterList parameters, String value)
	{
		super(name, value);
		if (parameters != null)
		{
			for (CalendarParameter p : parameters)
				this.parameters.add(p);
		}
	}

	/** The first parameter with this name as a record parameter, or null. */
	@Override
	public RecordParameter getParameter(String name)
	{
		CalendarParameter p = super.getParameter(name);
		if (p == null || p instanceof RecordParameter)
			return (RecordParameter) p;
		return new RecordParameter(p.getName(), p.getValue());
	}
}
