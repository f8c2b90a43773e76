/*
 * Adds methods to read and change a property's parameter list.
 */
package com.aspose.email;

/** A calendar property whose parameters can be read and changed. */
public class ParameterizedProperty extends PartKeys
{
	public ParameterizedProperty(String name, String value)
	{
		super(name, value);
	}

	public final void addParameter(CalendarParameter parameter)
	{
		// Appends without replacing, so the same name can occur more than once.
		parameters.add(parameter);
	}

	/** The first parameter with this name, or null. */
	public CalendarParameter getParameter(String name)
	{
		return parameters.get(name);
	}

	/** Sets the TZID parameter, replacing any there was. */
	public final void setTimeZoneParameter(TimeZoneIdParameter parameter)
	{
		// All existing TZID entries are removed before the new one is added, which leaves exactly
		// one.
		parameters.remove(ParameterNames.TZID);
		parameters.add(parameter);
	}
}
