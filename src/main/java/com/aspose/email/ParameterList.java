/*
 * Keeps a content line's parameters in the order they were added, duplicates included. Lookup and
 * removal compare names without regard to case.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The parameters of one content line, in order. */
public class ParameterList implements Iterable<CalendarParameter>
{
	private final List<CalendarParameter> items = new ArrayList<CalendarParameter>();

	public final void add(CalendarParameter parameter)
	{
		items.add(parameter);
	}

	/** Removes every parameter with this name (case-insensitive). */
	public final void remove(String name)
	{
		// Removes every match, not only the first.
		items.removeIf(p -> p.getName().equalsIgnoreCase(name));
	}

	/** The first parameter with this name (case-insensitive), or null. */
	public final CalendarParameter get(String name)
	{
		for (CalendarParameter p : items)
		{
			// With duplicates, the earliest one added is returned.
			if (p.getName().equalsIgnoreCase(name))
				return p;
		}
		return null;
	}

	public final int size()
	{
		return items.size();
	}

	@Override
	public Iterator<CalendarParameter> iterator()
	{
		return items.iterator();
	}
}
