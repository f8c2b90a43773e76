/*
 * Keeps BYDAY entries in an ArrayList in the order they were added. add and addItem both append
 * without checking for duplicates, and get_Item throws IndexOutOfBoundsException outside 0 to size
 * minus 1.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The BYDAY list of a recurrence rule. */
public class WeekDayList implements Iterable<WeekDayNum>
{
	private final List<WeekDayNum> items = new ArrayList<WeekDayNum>();

	public final void addItem(WeekDayNum day)
	{
		items.add(day);
	}

	public final void add(WeekDayNum day)
	{
		items.add(day);
	}

	public final void clear()
	{
		items.clear();
	}

	public final int size()
	{
		return items.size();
	}

	public final WeekDayNum get_Item(int index)
	{
		return items.get(index);
	}

	@Override
	public Iterator<WeekDayNum> iterator()
	{
		return items.iterator();
	}

	@Override
	public String toString()
	{
		// Writes a comma before every entry except the first, so [MO, -1FR] gives "MO,-1FR" and an
		// empty list yields no text.
		StringBuilder sb = new StringBuilder();
		for (WeekDayNum day : items)
		{
			if (sb.length() > 0)
				sb.append(',');
			sb.append(day);
		}
		return sb.toString();
	}
}
