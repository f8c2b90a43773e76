/*
 * Adds to the runtime collection a_2 a java.util.List view whose reads and writes go to its inner
 * item list.
 */
package com.belvovio.search.internal.shaded.common.port.internal.core.api.engine.system.collections.objectmodel;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel.a_2;

import java.util.AbstractList;
import java.util.List;

/** Collection with overridable item hooks (named form of the runtime's objectmodel.a_2), plus a java.util.List view of its items. */
public class ObjectModelCollection<T> extends a_2<T>
{
	public ObjectModelCollection()
	{
	}

	/** The items as a java.util.List backed by this collection's inner list (get/set/size). */
	protected List<T> getItemsList()
	{
		// getItems is read once, so the view stays tied to that object; add and remove are not
		// overridden and fail as they do in AbstractList.
		final g<T> items = getItems();
		return new AbstractList<T>()
		{
			@Override
			public T get(int index)
			{
				return items.get_Item(index);
			}

			@Override
			public T set(int index, T element)
			{
				// Reads the old element first so that set can return it, as the List contract
				// requires.
				T old = items.get_Item(index);
				items.set_Item(index, element);
				return old;
			}

			@Override
			public int size()
			{
				return items.size();
			}
		};
	}
}
