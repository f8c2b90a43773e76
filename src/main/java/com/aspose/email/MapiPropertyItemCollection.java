/*
 * Keeps contact property items in insertion order, allowing duplicates, and iterates them in that
 * same order for writing.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Ordered list of contact property items, in the order they are written. */
public class MapiPropertyItemCollection implements Iterable<MapiPropertyItem>
{
	/**
	 * The list is package-visible, so code in this package can change it without going through
	 * addItem.
	 */
	final List<MapiPropertyItem> items = new ArrayList<MapiPropertyItem>();

	public final void addItem(MapiPropertyItem item)
	{
		items.add(item);
	}

	public final int size()
	{
		return items.size();
	}

	@Override
	public Iterator<MapiPropertyItem> iterator()
	{
		return items.iterator();
	}
}
