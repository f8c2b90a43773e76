/*
 * Gives i<T> a name in this package and adds getItemsEnumerator. Its anonymous GenericEnumerator
 * walks the list by index through the inherited size() and get(), keeping only its own position.
 */
package com.belvovio.search.internal.shaded.vendor.product.internal.core.runtime.platform.system.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;

import java.util.NoSuchElementException;

/** Growable typed list under this package's name (named form of the runtime's List, generic.i), with this package's typed enumerator. */
public class GenericArrayList<T> extends i<T>
{
	public GenericArrayList()
	{
	}

	/** A typed enumerator over the items as they are when it steps. */
	public GenericEnumerator<T> getItemsEnumerator()
	{
		return new GenericEnumerator<T>()
		{
			private int next;

			@Override
			public boolean hasNext()
			{
				// Reads size() on every call. With 3 items and next at 3 this returns false, but
				// adding a fourth item makes it true again.
				return next < size();
			}

			@Override
			public T next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}
				return get(next++);
			}

			@Override
			public void reset()
			{
				next = 0;
			}
		};
	}
}
