/*
 * Takes a snapshot of a folder node when it is constructed: its id, and each of its properties
 * wrapped as a PropertyEntry. getPropertyList returns a fresh list, so properties put on the node
 * later do not appear here.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A folder node's id and properties, as the storage provider lists sub folders. */
final class PropertyNode implements Iterable<PropertyEntry>
{
	private final long id;
	private final List<PropertyEntry> entries = new ArrayList<PropertyEntry>();

	PropertyNode(PstNode node)
	{
		this.id = node.getId();
		for (MapiProperty p : node.getPropertyList())
			entries.add(new PropertyEntry(p));
	}

	long getId()
	{
		return id;
	}

	@Override
	public Iterator<PropertyEntry> iterator()
	{
		return entries.iterator();
	}
}
