/*
 * Builds an untyped list on i<Object>. The second constructor appends each element of any Iterable
 * in its iteration order.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

/** Untyped growable list of objects. */
public class ObjectArrayList extends i<Object> implements j
{
	public ObjectArrayList()
	{
	}

	/** A list holding the elements of items. */
	public ObjectArrayList(Iterable<?> items)
	{
		// A null source throws Q before anything is added, so the list is never left half built.
		if (items == null)
		{
			throw new com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q("c");
		}
		for (Object item : items)
		{
			add(item);
		}
	}
}
