/*
 * Keeps calendar properties in insertion order and finds them by name, ignoring case. get returns
 * the first match, getAll returns a new list that shares the matching property objects, and remove
 * drops every match. count and size give the same number.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The properties of a calendar component, in order. */
public class PropertyList implements Iterable<CalendarProperty>
{
	private final List<CalendarProperty> items = new ArrayList<CalendarProperty>();

	public final void add(CalendarProperty property)
	{
		items.add(property);
	}

	public final int count()
	{
		return items.size();
	}

	public final int size()
	{
		return items.size();
	}

	public final CalendarProperty getAt(int index)
	{
		return items.get(index);
	}

	/** The first property with this name, or null. */
	public final CalendarProperty get(String name)
	{
		for (CalendarProperty p : items)
		{
			// Matching ignores case, so "dtstart" finds a property named "DTSTART".
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	/** All properties with this name. */
	public final PropertyList getAll(String name)
	{
		PropertyList result = new PropertyList();
		for (CalendarProperty p : items)
		{
			if (p.getName().equalsIgnoreCase(name))
				result.add(p);
		}
		return result;
	}

	/** Removes this property. */
	final void removeItem(CalendarProperty property)
	{
		// List.remove drops only the first element equal to the argument; any further equal
		// entries stay.
		items.remove(property);
	}

	/** Removes every property with this name. */
	public final void remove(String name)
	{
		// removeIf walks the whole list, so repeated names, such as several ATTENDEE lines, are
		// all removed.
		items.removeIf(p -> p.getName().equalsIgnoreCase(name));
	}

	@Override
	public Iterator<CalendarProperty> iterator()
	{
		return items.iterator();
	}
}
