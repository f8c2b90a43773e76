package com.belvovio.search.internal.compat.ported.platform.internal.core.api.emulation.infrastructure.tuples;

/** A fixed, ordered set of strings (labels). */
public final class StringTuple
{
	private final String[] items;

	public StringTuple(String... items)
	{
		this.items = items.clone();
	}

	public String get_Item(int index)
	{
		return items[index];
	}

	public int size()
	{
		return items.length;
	}

	public int indexOf(String item)
	{
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] == null ? item == null : items[i].equals(item))
			{
				return i;
			}
		}
		return -1;
	}
}
