/*
 * Wraps a g list and sends every change through the overridable hooks insertItem, setItem,
 * removeItemAt and clearItems. Each public mutator first checks that the wrapped list is writable
 * and that the index is in range, then calls the hook, so an overriding hook only sees valid
 * requests. Reads such as get_Item, containsItem, iterator and copyToTArray go straight to the
 * wrapped list and never pass through the hooks.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.objectmodel;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.e;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.g;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.i;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.j;

import java.util.Iterator;

/**
 * Collection base: a list whose changes all pass through overridable hooks (insertItem, setItem,
 * removeItemAt, clearItems), so that subclasses can check or observe them.
 */
public class a_2<T> implements g<T>
{
	/**
	 * Either a new i list or the caller's own list. It is never replaced, so when a list was
	 * given, every change made here lands in the caller's list.
	 */
	private final g<T> items;

	public a_2()
	{
		this.items = new i<T>();
	}

	/** Wraps the given list: changes go to it. */
	public a_2(g<T> list)
	{
		if (list == null)
		{
			throw new Q("list");
		}
		this.items = list;
	}

	/** The wrapped list. */
	protected g<T> getItems()
	{
		return items;
	}

	/** The wrapped list (same as getItems). */
	protected g<T> rOa()
	{
		return items;
	}

	public int size()
	{
		return items.size();
	}

	public boolean isReadOnly()
	{
		return items.isReadOnly();
	}

	private void checkWritable()
	{
		if (items.isReadOnly())
		{
			throw new j("Collection is read-only.");
		}
	}

	/**
	 * There is no range check here; the wrapped list's get_Item decides what an invalid index
	 * does.
	 */
	public T get_Item(int index)
	{
		return items.get_Item(index);
	}

	public void set_Item(int index, T value)
	{
		checkWritable();
		// The index is checked before setItem is called, so the hook never sees an index outside 0
		// to size minus 1.
		if (index < 0 || index >= items.size())
		{
			throw new OutOfRangeArgumentException("index", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
		setItem(index, value);
	}

	public void addItem(T item)
	{
		checkWritable();
		// Adding is an insert at size(), so a subclass that overrides insertItem also sees every
		// addition.
		insertItem(items.size(), item);
	}

	/** Inserts item at index; the hook every addition passes through. */
	public void insertItem(int index, T item)
	{
		checkWritable();
		// index may equal size(). A negative or larger value throws before the wrapped list is
		// touched.
		if (index < 0 || index > items.size())
		{
			throw new OutOfRangeArgumentException("index", "Index must be within the bounds of the List.");
		}
		items.insertItem(index, item);
	}

	/** Replaces the element at index; the hook every replacement passes through. */
	protected void setItem(int index, T item)
	{
		items.set_Item(index, item);
	}

	public void removeAt(int index)
	{
		checkWritable();
		if (index < 0 || index >= items.size())
		{
			throw new OutOfRangeArgumentException("index", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
		removeItemAt(index);
	}

	/** Removes the element at index; the hook every removal passes through. */
	protected void removeItemAt(int index)
	{
		items.removeAt(index);
	}

	public boolean removeItem(T item)
	{
		checkWritable();
		// A missing item gives -1, and the method returns false without calling removeItemAt. A
		// found item is removed through the hook, the same way removeAt removes one.
		int index = items.indexOfItem(item);
		if (index < 0)
		{
			return false;
		}
		removeItemAt(index);
		return true;
	}

	public void clear()
	{
		checkWritable();
		clearItems();
	}

	/** Removes every element; the hook clear passes through. */
	protected void clearItems()
	{
		items.clear();
	}

	public boolean containsItem(T item)
	{
		return items.containsItem(item);
	}

	public int indexOfItem(T item)
	{
		return items.indexOfItem(item);
	}

	public void copyToTArray(T[] array, int arrayIndex)
	{
		items.copyToTArray(array, arrayIndex);
	}

	/**
	 * Iterating this way bypasses the hooks, because the iterator comes straight from the wrapped
	 * list.
	 */
	public Iterator<T> iterator()
	{
		return items.iterator();
	}

	public e<T> nrb()
	{
		return items.nrb();
	}

	public h nrc()
	{
		return nrb();
	}
}
