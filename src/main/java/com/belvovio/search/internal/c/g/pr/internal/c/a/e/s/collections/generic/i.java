/*
 * Provides the runtime's growable list by extending Java's ArrayList and adding the indexed
 * operations of g under their own names. Each named method first checks its arguments and throws
 * this runtime's exception types, then hands the work to the matching ArrayList method through
 * super. Enumeration goes through ListEnumerator, which reads this same list by index, so it sees
 * any change made to the list while it is in use.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.OutOfRangeArgumentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * Growable list: a Java ArrayList with the indexed list operations of {@link g}. Indexed access
 * outside 0..size-1 throws an argument-out-of-range exception.
 */
public class i<T> extends ArrayList<T> implements g<T>
{
	public i()
	{
	}

	public i(int capacity)
	{
		// The capacity check runs inside the super call because that call must come first in a
		// constructor. A negative capacity therefore fails with OutOfRangeArgumentException before
		// ArrayList can reject it in its own way.
		super(checkCapacity(capacity));
	}

	public i(Iterable<? extends T> items)
	{
		// A null source fails with the argument-null exception, naming the parameter collection.
		if (items == null)
		{
			throw new Q("collection");
		}
		addRange(items);
	}

	private static int checkCapacity(int capacity)
	{
		if (capacity < 0)
		{
			throw new OutOfRangeArgumentException("capacity", "Non-negative number required.");
		}
		return capacity;
	}

	/**
	 * Valid indexes run from 0 to limit minus 1, so with limit 3 both -1 and 3 throw. Callers pass
	 * size(), which makes reads and writes reject the slot just past the end.
	 */
	protected final void checkIndex(int index, int limit)
	{
		if (index < 0 || index >= limit)
		{
			throw new OutOfRangeArgumentException("index", "Index was out of range. Must be non-negative and less than the size of the collection.");
		}
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public void addItem(T item)
	{
		super.add(item);
	}

	/** Adds every element of items at the end. */
	public void addRange(Iterable<? extends T> items)
	{
		if (items == null)
		{
			throw new Q("collection");
		}
		// A Collection is appended with one addAll call. Any other iterable is walked and appended
		// one element at a time, in its own order.
		if (items instanceof Collection)
		{
			super.addAll((Collection<? extends T>) items);
			return;
		}
		for (T item : items)
		{
			super.add(item);
		}
	}

	/** Adds every element of items at the end (same as addRange). */
	public void a(Iterable<? extends T> items)
	{
		addRange(items);
	}

	/** Inserts every element of items at index (same as insertRange). */
	public void b(int index, Iterable<? extends T> items)
	{
		insertRange(index, items);
	}

	/** An enumerator over the elements. */
	public e<T> rNE()
	{
		return nrb();
	}

	public T get_Item(int index)
	{
		checkIndex(index, size());
		return super.get(index);
	}

	public void set_Item(int index, T value)
	{
		checkIndex(index, size());
		super.set(index, value);
	}

	public int indexOfItem(T item)
	{
		return super.indexOf(item);
	}

	public void insertItem(int index, T item)
	{
		// Unlike checkIndex, this lets index equal size(), which appends. With size 3, index 3 is
		// accepted and 4 throws.
		if (index < 0 || index > size())
		{
			throw new OutOfRangeArgumentException("index", "Index must be within the bounds of the List.");
		}
		super.add(index, item);
	}

	public void insertRange(int index, Iterable<? extends T> items)
	{
		if (index < 0 || index > size())
		{
			throw new OutOfRangeArgumentException("index", "Index must be within the bounds of the List.");
		}
		// The items are gathered first so that addAll can insert them all at index in one step,
		// shifting the existing tail only once.
		ArrayList<T> all = new ArrayList<T>();
		for (T item : items)
		{
			all.add(item);
		}
		super.addAll(index, all);
	}

	public void removeAt(int index)
	{
		checkIndex(index, size());
		super.remove(index);
	}

	/** Removes count elements from index on. */
	public void removeRange(int index, int count)
	{
		// The range from index to index + count must lie inside the list. With size 5, index 3 and
		// count 2 remove elements 3 and 4, while count 3 throws and names count.
		if (index < 0 || count < 0 || index + count > size())
		{
			throw new OutOfRangeArgumentException(index < 0 ? "index" : "count");
		}
		// ArrayList's removeRange takes an exclusive end index, so the count is turned into index
		// + count.
		super.removeRange(index, index + count);
	}

	public boolean removeItem(T item)
	{
		return super.remove(item);
	}

	public boolean containsItem(T item)
	{
		return super.contains(item);
	}

	public void copyToTArray(T[] array, int arrayIndex)
	{
		if (array == null)
		{
			throw new Q("array");
		}
		if (arrayIndex < 0)
		{
			throw new OutOfRangeArgumentException("arrayIndex");
		}
		// The room from arrayIndex on must hold every element. With length 10, arrayIndex 8 and
		// size 3 only 2 slots remain, so P is thrown before anything is written.
		if (array.length - arrayIndex < size())
		{
			throw new P("Destination array is not long enough to copy all the items in the collection.");
		}
		for (int k = 0; k < size(); k++)
		{
			array[arrayIndex + k] = get(k);
		}
	}

	public e<T> nrb()
	{
		// Each call makes a new enumerator that starts before the first element.
		return new ListEnumerator<T>(this);
	}

	public h nrc()
	{
		return nrb();
	}

	/** Enumerator over a list; reset moves it back before the first element. */
	static final class ListEnumerator<T> implements e<T>
	{
		/**
		 * The list is held, not copied, so elements added or removed after the enumerator is made
		 * change what it returns.
		 */
		private final java.util.List<T> list;
		private int index;

		ListEnumerator(java.util.List<T> list)
		{
			this.list = list;
		}

		public boolean hasNext()
		{
			return index < list.size();
		}

		public T next()
		{
			if (index >= list.size())
			{
				throw new NoSuchElementException();
			}
			// The index moves on after the read, so it always names the next element to return;
			// reset sets it back to 0.
			return list.get(index++);
		}

		public void reset()
		{
			index = 0;
		}
	}
}
