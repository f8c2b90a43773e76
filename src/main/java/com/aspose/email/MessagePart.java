/*
 * Exposes an event's properties, its property instances that carry parameters, and its
 * sub-components under other names. Every result comes from CalendarEvent, and no state of its own
 * is kept.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.List;

/** A VEVENT as the calendar writer fills it: properties by name, attendee lines, alarms. */
public class MessagePart extends CalendarEvent
{
	/** A builder that adds straight to the event's properties. */
	public final AlarmBuilder getBuilder()
	{
		// The properties object itself is returned, so adding through it changes the event.
		return getProperties();
	}

	/** The properties with this name that carry parameters. */
	public final List<PartKeys> findProperties(String name)
	{
		List<PartKeys> result = new ArrayList<PartKeys>();
		for (CalendarProperty p : getPropertyList(name))
		{
			// Properties of other classes with this name are skipped, and an unknown name gives an
			// empty list.
			if (p instanceof PartKeys)
				result.add((PartKeys) p);
		}
		return result;
	}

	/** The first property with this name, or null. */
	public final CalendarProperty findItem(String name)
	{
		return getProperty(name);
	}

	/** The sub-components (alarms). */
	public final ComponentList getChildren()
	{
		return getSubComponents();
	}
}
