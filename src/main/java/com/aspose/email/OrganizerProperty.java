/*
 * Builds an ORGANIZER line, given a value or with its value left null.
 */
package com.aspose.email;

/** The ORGANIZER of an event. */
public class OrganizerProperty extends RecipientRecord
{
	public OrganizerProperty()
	{
		super("ORGANIZER", null, null);
	}

	public OrganizerProperty(String value)
	{
		super("ORGANIZER", null, value);
	}
}
