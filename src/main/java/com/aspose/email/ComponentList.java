/*
 * Keeps calendar components in insertion order in a private list and offers indexed access,
 * iteration and lookup by component name. Name lookups ignore case, so "vevent" finds a VEVENT
 * component. find stops at the first match, while findAll copies every match, in order, into a new
 * list.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The components of a calendar or the sub-components of a component, in order. */
public class ComponentList implements Iterable<CalendarComponent>
{
	private final List<CalendarComponent> items = new ArrayList<CalendarComponent>();

	public final void add(CalendarComponent component)
	{
		items.add(component);
	}

	public final void clear()
	{
		items.clear();
	}

	public final int size()
	{
		return items.size();
	}

	public final CalendarComponent get_Item(int index)
	{
		// An index outside 0 to size() - 1 throws IndexOutOfBoundsException, as the backing
		// ArrayList does.
		return items.get(index);
	}

	/** The first component of this type (VEVENT, VALARM, STANDARD …), or null. */
	public final CalendarComponent find(String name)
	{
		for (CalendarComponent c : items)
		{
			// A null name argument matches nothing, because equalsIgnoreCase returns false for
			// null, so the method then returns null.
			if (c.getName().equalsIgnoreCase(name))
				return c;
		}
		return null;
	}

	/** All components of this type. */
	public final ComponentList findAll(String name)
	{
		ComponentList result = new ComponentList();
		for (CalendarComponent c : items)
		{
			if (c.getName().equalsIgnoreCase(name))
				result.add(c);
		}
		return result;
	}

	@Override
	public Iterator<CalendarComponent> iterator()
	{
		// The backing list's own iterator, so adding components while iterating fails with
		// ConcurrentModificationException.
		return items.iterator();
	}
}
