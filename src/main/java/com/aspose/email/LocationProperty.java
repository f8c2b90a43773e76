/*
 * A text property fixed to the name LOCATION; both constructors pass true as the third argument,
 * with or without a value.
 */
package com.aspose.email;

/** Where an event takes place (LOCATION). */
public class LocationProperty extends TextProperty
{
	public LocationProperty()
	{
		super("LOCATION", null, true);
	}

	public LocationProperty(String value)
	{
		super("LOCATION", value, true);
	}
}
