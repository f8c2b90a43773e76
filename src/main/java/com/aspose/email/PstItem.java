/*
 * Copies a message node's id and properties into PstPropertyEntry wrappers when it is constructed,
 * then answers iteration and lookups by tag from that copy.
 */
package com.aspose.email;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A message node's id and the properties it is listed with. */
final class PstItem implements Iterable<PstPropertyEntry>
{
	private final long id;
	private final List<PstPropertyEntry> entries = new ArrayList<PstPropertyEntry>();

	PstItem(PstNode node)
	{
		this.id = node.getId();
		for (MapiProperty p : node.getPropertyList())
			entries.add(new PstPropertyEntry(p));
	}

	long getId()
	{
		return id;
	}

	/** The property with this tag, or null. */
	PstPropertyEntry findEntry(long tag)
	{
		// A linear scan in the node's property order. PstNode keys its properties by tag, so at
		// most one entry can match.
		for (PstPropertyEntry e : entries)
			if (e.getTag() == tag)
				return e;
		return null;
	}

	@Override
	public Iterator<PstPropertyEntry> iterator()
	{
		return entries.iterator();
	}
}
