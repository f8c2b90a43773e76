/*
 * Mutable list of IFieldExtractor objects backed by an n list that the typed methods delegate to.
 * The Object overloads cast and forward to the typed ones, so an argument of another type throws
 * ClassCastException.
 */
package com.belvovio.search.legacy;

import com.belvovio.search.internal.c.a.ms.c.TypeConversions;
import com.belvovio.search.internal.c.a.ms.d.a.a.d;

import java.util.Iterator;

@Deprecated
@SuppressWarnings("deprecation")
public class CustomExtractorsCollection implements d<IFieldExtractor>
{
	private final com.belvovio.search.internal.c.a.ms.d.a.a.n<IFieldExtractor> items = new com.belvovio.search.internal.c.a.ms.d.a.a.n<IFieldExtractor>();

	public CustomExtractorsCollection()
	{
	}

	public final int size()
	{
		return this.items.size();
	}

	public final boolean isReadOnly()
	{
		// The collection can always be changed; nothing here ever reports it as read-only.
		return false;
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.a.g<IFieldExtractor> iterator()
	{
		return this.items.iterator();
	}

	public final com.belvovio.search.internal.c.a.ms.d.a.j iterator_Rename_Namesake()
	{
		return iterator();
	}

	public final void addItem(IFieldExtractor item)
	{
		this.items.addItem(item);
	}

	public final void clear()
	{
		this.items.clear();
	}

	public final boolean containsItem(IFieldExtractor item)
	{
		return this.items.containsItem(item);
	}

	/**
	 * Writes the items in iteration order starting at index; an array too short throws after the
	 * earlier slots are filled. The iterator is disposed if it is IDisposable.
	 */
	public final void copyToTArray(IFieldExtractor[] array, int index)
	{
		Iterator<IFieldExtractor> iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				array[index++] = iterator.next();
			}
		}
		finally
		{
			if (TypeConversions.is(iterator, com.belvovio.search.internal.c.a.ms.d.IDisposable.class))
			{
				((com.belvovio.search.internal.c.a.ms.d.IDisposable) iterator).dispose();
			}
		}
	}

	public final boolean removeItem(IFieldExtractor item)
	{
		return this.items.removeItem(item);
	}

	/**
	 * Forwards to the typed overload after a cast.
	 */
	public boolean removeItem(Object o)
	{
		return removeItem((IFieldExtractor) o);
	}

	public void copyToTArray(Object[] array, int index)
	{
		copyToTArray((IFieldExtractor[]) array, index);
	}

	public boolean containsItem(Object o)
	{
		return containsItem((IFieldExtractor) o);
	}

	public void addItem(Object o)
	{
		addItem((IFieldExtractor) o);
	}
}
