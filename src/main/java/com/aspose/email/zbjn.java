/*
 * Adds name-keyed replacement to the inherited items list; setItem and replaceItem just pass their
 * arguments to putItem.
 */
package com.aspose.email;

/**
 * Contact property items keyed by name: putItem, setItem and a replace the first item of that
 * name, addItem appends one more.
 */
public class zbjn extends MapiPropertyItemCollection
{
	/** Replaces the first item with this name, or appends the item when there is none. */
	public final void putItem(String name, MapiPropertyItem item)
	{
		for (int n = 0; n < items.size(); n++)
		{
			String current = items.get(n).getName();
			// Names match ignoring case, and a null name matches only a null name, so
			// putItem("EMAIL", x) replaces an item named "Email".
			if (current == null ? name == null : current.equalsIgnoreCase(name))
			{
				items.set(n, item);
				return;
			}
		}
		items.add(item);
	}

	public final void setItem(String name, MapiPropertyItem item)
	{
		putItem(name, item);
	}

	final void replaceItem(String name, MapiPropertyItem item)
	{
		putItem(name, item);
	}
}
