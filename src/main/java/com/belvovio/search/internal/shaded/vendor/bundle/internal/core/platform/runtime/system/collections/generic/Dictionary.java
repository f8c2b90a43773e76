/*
 * Extends the shared Dictionary so its keys, values and entries can be handed out as this
 * package's GenericCollection and GenericEnumerator types. getKeys and getValues wrap the
 * inherited keyList() and valueList() in a read-only Snapshot. copyPairsTo and
 * getGenericEnumerator first build pairList(), a new ArrayList of this package's KeyValuePair made
 * from the inherited pairs(...) result. ListEnumerator walks any such list by index and serves
 * both the Snapshot and the pair enumerator.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic;

import com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.Enumerator;

import java.util.Iterator;
import java.util.List;

/** Dictionary under this package's name (the shared Dictionary), with keys and values as GenericCollection and a typed pair enumerator. */
public class Dictionary<K, V> extends com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.Dictionary<K, V>
{
	/** A read-only snapshot of keys or values. */
	private static final class Snapshot<T> implements GenericCollection<T>
	{
		/**
		 * Held as passed in and not copied, so reads see whatever that list holds at the time of
		 * the read.
		 */
		private final List<T> items;

		Snapshot(List<T> items)
		{
			this.items = items;
		}

		@Override
		public int size()
		{
			return items.size();
		}

		@Override
		public boolean isReadOnly()
		{
			return true;
		}

		/**
		 * Every mutator ends here, so any attempt to change a snapshot fails with
		 * UnsupportedOperationException.
		 */
		@Override
		public void clear()
		{
			throw new UnsupportedOperationException("Mutating a key collection derived from a dictionary is not allowed.");
		}

		@Override
		public void addItem(T item)
		{
			// Goes through clear(), so adding throws the same exception as clearing.
			clear();
		}

		@Override
		public boolean removeItem(T item)
		{
			// Throws through clear(). The false below is there only to fit the signature.
			clear();
			return false;
		}

		@Override
		public boolean containsItem(T item)
		{
			return items.contains(item);
		}

		@Override
		public void copyToTArray(T[] array, int arrayIndex)
		{
			// There is no bounds check of its own. With 3 items and arrayIndex 5, slots 5 to 7 are
			// written, and an array that is too short throws ArrayIndexOutOfBoundsException after
			// the earlier slots have been filled.
			for (int i = 0; i < items.size(); i++)
			{
				array[arrayIndex + i] = items.get(i);
			}
		}

		@Override
		public Enumerator getEnumerator()
		{
			// Every call gets a new ListEnumerator starting at index 0, so separate enumerations
			// never share a position.
			return new ListEnumerator<T>(items);
		}

		@Override
		public Iterator<T> iterator()
		{
			// Unlike the enumerators, this returns the list's own iterator, so its behaviour is
			// whatever that list's iterator does.
			return items.iterator();
		}

		@Override
		public GenericEnumerator<T> nrb()
		{
			return new ListEnumerator<T>(items);
		}

		@Override
		public Enumerator nrc()
		{
			// Hands back a new ListEnumerator from nrb(), typed as the untyped Enumerator.
			return nrb();
		}
	}

	/** Enumerator over a list snapshot. */
	private static final class ListEnumerator<T> implements GenericEnumerator<T>
	{
		private final List<T> items;
		/**
		 * Index of the item that next() returns. It starts at 0 and only grows until reset().
		 */
		private int next;

		ListEnumerator(List<T> items)
		{
			this.items = items;
		}

		@Override
		public boolean hasNext()
		{
			// Reads the size again on every call, so items appended to the list during enumeration
			// are still reached.
			return next < items.size();
		}

		@Override
		public T next()
		{
			if (!hasNext())
			{
				throw new java.util.NoSuchElementException();
			}
			// The post-increment returns the item at next and then advances. On a two-item list,
			// calls return index 0, then index 1, then throw NoSuchElementException.
			return items.get(next++);
		}

		@Override
		public void reset()
		{
			// Rewinds only the index. The list is neither re-read nor copied, so a reset
			// enumeration sees the list's current contents.
			next = 0;
		}
	}

	public Dictionary()
	{
	}

	/**
	 * Every call wraps a new keyList() result in a Snapshot that rejects all changes.
	 */
	public GenericCollection<K> getKeys()
	{
		return new Snapshot<K>(keyList());
	}

	/**
	 * Same as getKeys, but over valueList(), in whatever order that list has.
	 */
	public GenericCollection<V> getValues()
	{
		return new Snapshot<V>(valueList());
	}

	/** Copies the entries into array from arrayIndex. */
	public void copyPairsTo(com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic.KeyValuePair<K, V>[] array, int arrayIndex)
	{
		// Writes entries in pairList() order, starting at arrayIndex. For example, 2 entries with
		// arrayIndex 1 fill slots 1 and 2, and an array that is too small throws
		// ArrayIndexOutOfBoundsException partway through.
		int i = arrayIndex;
		for (KeyValuePair<K, V> pair : pairList())
		{
			array[i++] = pair;
		}
	}

	private List<KeyValuePair<K, V>> pairList()
	{
		// A new list on every call, so the pairs are fixed at the time of the call and later
		// changes to the dictionary do not reach it.
		List<KeyValuePair<K, V>> list = new java.util.ArrayList<KeyValuePair<K, V>>();
		// The KeyValuePair constructor is the factory, so every entry arrives as this package's
		// pair type before forEachRemaining drains it into the list.
		pairs(KeyValuePair<K, V>::new).forEachRemaining(list::add);
		return list;
	}

	public GenericEnumerator<KeyValuePair<K, V>> getGenericEnumerator()
	{
		// Enumerates a new pairList() copy, so changing the dictionary during enumeration has no
		// effect on it.
		return new ListEnumerator<KeyValuePair<K, V>>(pairList());
	}
}
