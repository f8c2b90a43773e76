/*
 * Adds a natural-order sort to any java.util.List by holding that list itself, so sorting reorders
 * the caller's list.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections;

import java.util.Comparator;
import java.util.List;

/** Adapter that gives a java.util.List the untyped list operations it lacks (sort). */
public class ObjectArrayList
{
	private final List<Object> list;

	@SuppressWarnings("unchecked")
	protected ObjectArrayList(List<?> list)
	{
		this.list = (List<Object>) list;
	}

	/**
	 * Rejects null here rather than failing later in sort.
	 */
	public static ObjectArrayList adapter(List<?> list)
	{
		if (list == null)
		{
			throw new IllegalArgumentException("list");
		}
		return new ObjectArrayList(list);
	}

	/** Sorts the adapted list in place by the elements' natural order. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void sort()
	{
		// Elements must be mutually Comparable; otherwise the comparison throws
		// ClassCastException, and a null element throws NullPointerException.
		list.sort((Comparator) Comparator.naturalOrder());
	}
}
