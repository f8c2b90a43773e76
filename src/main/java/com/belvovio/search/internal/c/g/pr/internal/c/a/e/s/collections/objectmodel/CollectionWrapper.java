/*
 * Copies an iterable into an untyped ArrayList on request. The source is kept as given and is read
 * again on each toList call, so later changes to it show up in later lists.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.ArrayList;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;

/** Read-only view over a collection, which it copies into an untyped list on request. */
public class CollectionWrapper<T>
{
	private final Iterable<? extends T> source;

	public CollectionWrapper(Iterable<? extends T> source)
	{
		if (source == null)
		{
			throw new Q("collection");
		}
		this.source = source;
	}

	/** A new untyped list holding the collection's elements in order. */
	public ArrayList toList()
	{
		// Each call builds a new list, so callers can change the result without changing the
		// wrapper.
		ArrayList list = new ArrayList();
		for (T item : source)
		{
			list.addItem(item);
		}
		return list;
	}
}
