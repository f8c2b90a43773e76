/*
 * A named parameter with a changeable value, written as NAME=value inside a property line.
 */
package com.aspose.email;

/** One parameter of an iCalendar or vCard content line (NAME=value). */
public class CalendarParameter
{
	private final String name;
	private String value;

	public CalendarParameter(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public final String getName()
	{
		return name;
	}

	public final String getValue()
	{
		return value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

	/** NAME=value, quoting the value when it holds ';', ':' or ','. */
	@Override
	public String toString()
	{
		String v = value == null ? "" : value;
		if (v.indexOf(';') >= 0 || v.indexOf(':') >= 0 || v.indexOf(',') >= 0)
			v = "\"" + v.replace("\"", "") + "\"";
		return name + "=" + v;
	}
}
