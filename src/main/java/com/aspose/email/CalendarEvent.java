/*
 * A VEVENT whose getters look up its properties by name; several getters are second names for the
 * same lookup.
 */
package com.aspose.email;

/** A VEVENT component, with typed access to the properties the message converters read. */
public class CalendarEvent extends CalendarComponent
{
	public CalendarEvent()
	{
		super(EVENT);
	}

	public final CalendarProperty getDescription()
	{
		return getProperty(CalendarProperty.DESCRIPTION);
	}

	public final CalendarProperty getLocation()
	{
		return getProperty("LOCATION");
	}

	/** The place name shown for the event (its LOCATION). */
	public final CalendarProperty getNameProperty()
	{
		// Reads LOCATION, the same as getLocation.
		return getProperty("LOCATION");
	}

	public final CalendarProperty getSummary()
	{
		return getProperty("SUMMARY");
	}

	public final CalendarProperty getSubjectProperty()
	{
		return getProperty("SUMMARY");
	}

	public final OrganizerProperty getOrganizer()
	{
		// The cast holds for properties made by CalendarDocument.createProperty. A property of
		// another class under this name throws ClassCastException, and a missing one gives null.
		return (OrganizerProperty) getProperty("ORGANIZER");
	}

	public final OrganizerProperty getOrganizerProperty()
	{
		return getOrganizer();
	}

	public final RecurrenceIdProperty getRecurrenceId()
	{
		return (RecurrenceIdProperty) getProperty("RECURRENCE-ID");
	}

	public final StartDateProperty getStart()
	{
		return (StartDateProperty) getProperty(CalendarProperty.DTSTART);
	}

	public final StartDateProperty getStartProperty()
	{
		return getStart();
	}

	public final UidProperty getUid()
	{
		return (UidProperty) getProperty("UID");
	}

	public final UidProperty getUidProperty()
	{
		return getUid();
	}

	/** The VALARM sub-components. */
	public final ComponentList getAlarms()
	{
		return getSubComponents();
	}
}
