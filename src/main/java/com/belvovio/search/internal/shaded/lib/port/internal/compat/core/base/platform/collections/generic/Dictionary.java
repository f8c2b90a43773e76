/*
 * Stores entries in a LinkedHashMap keyed by the caller's key itself, or by a Key wrapper that
 * routes equals and hashCode through the comparer when one is given. Each map value is an entry
 * holding the original key and value, so keyList and enumeration return keys as added, not
 * wrappers. Every key-taking method goes through mapKey, so all of them reject null keys, while
 * null values are allowed.
 */
package com.belvovio.search.internal.shaded.lib.port.internal.compat.core.base.platform.collections.generic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/** Dictionary of the ported runtime (System.Collections.Generic.Dictionary): insertion-ordered, null keys refused, a missing key on get_Item fails, optional key comparer; enumerates KeyValuePair. The other dictionary names extend it. */
public class Dictionary<K, V> implements Iterable<KeyValuePair<K, V>>
{
	/** Key equality other than equals/hashCode (e.g. strings ignoring case). */
	public interface KeyComparer<K>
	{
		boolean areEqual(K a, K b);

		int hashCodeOf(K key);
	}

	/** A key as the map holds it: compared by the comparer when there is one. */
	private final class Key
	{
		final K key;

		Key(K key)
		{
			this.key = key;
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean equals(Object obj)
		{
			// A Key is built only when comparer is non-null, so comparer is never null here.
			return obj instanceof Dictionary.Key && comparer.areEqual(key, ((Key) obj).key);
		}

		@Override
		public int hashCode()
		{
			// A comparer that calls two keys equal must give them the same hash code, or map
			// lookups miss them.
			return comparer.hashCodeOf(key);
		}
	}

	private final KeyComparer<? super K> comparer;
	/**
	 * Keeps insertion order: updating a key keeps its place, while removing and re-adding it moves
	 * it to the end.
	 */
	private final Map<Object, Map.Entry<K, V>> map = new LinkedHashMap<Object, Map.Entry<K, V>>();

	public Dictionary()
	{
		this.comparer = null;
	}

	public Dictionary(KeyComparer<? super K> comparer)
	{
		this.comparer = comparer;
	}

	private Object mapKey(K key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("key");
		}
		// Example: with a case-ignoring comparer, set_Item("Subject") then containsKey("SUBJECT")
		// is true, and keyList still holds "Subject".
		return comparer == null ? key : new Key(key);
	}

	public int size()
	{
		return map.size();
	}

	public boolean isReadOnly()
	{
		return false;
	}

	/** Adds a new entry; an existing key fails. */
	public void addItem(K key, V value)
	{
		Object k = mapKey(key);
		if (map.containsKey(k))
		{
			// A duplicate key, as judged by the comparer, fails instead of overwriting; set_Item
			// overwrites.
			throw new IllegalArgumentException("An item with the same key has already been added.");
		}
		map.put(k, new java.util.AbstractMap.SimpleEntry<K, V>(key, value));
	}

	public V get_Item(K key)
	{
		Map.Entry<K, V> e = map.get(mapKey(key));
		if (e == null)
		{
			throw new java.util.NoSuchElementException("The given key was not present in the dictionary.");
		}
		return e.getValue();
	}

	/** Sets the value of a key, adding the entry when the key is new. */
	public void set_Item(K key, V value)
	{
		Object k = mapKey(key);
		Map.Entry<K, V> e = map.get(k);
		if (e == null)
		{
			map.put(k, new java.util.AbstractMap.SimpleEntry<K, V>(key, value));
		}
		else
		{
			// The value changes inside the stored entry, so the key first given is kept, not this
			// one.
			e.setValue(value);
		}
	}

	public boolean containsKey(K key)
	{
		return map.containsKey(mapKey(key));
	}

	public boolean removeItemByKey(K key)
	{
		return map.remove(mapKey(key)) != null;
	}

	/** The value of key in value[0]; false (and null) when the key is missing. */
	public boolean tryGetValue(K key, V[] value)
	{
		Map.Entry<K, V> e = map.get(mapKey(key));
		// value must have at least one slot. A missing key stores null, so a stored null value is
		// told apart from a missing key only by the return value.
		value[0] = e == null ? null : e.getValue();
		return e != null;
	}

	public void clear()
	{
		map.clear();
	}

	public List<K> keyList()
	{
		List<K> keys = new ArrayList<K>(map.size());
		for (Map.Entry<K, V> e : map.values())
		{
			keys.add(e.getKey());
		}
		return keys;
	}

	public List<V> valueList()
	{
		List<V> values = new ArrayList<V>(map.size());
		for (Map.Entry<K, V> e : map.values())
		{
			values.add(e.getValue());
		}
		return values;
	}

	/** True when the entry key is present with an equal value. */
	public boolean containsPair(Map.Entry<K, V> pair)
	{
		Map.Entry<K, V> e = map.get(mapKey(pair.getKey()));
		return e != null && (e.getValue() == null ? pair.getValue() == null : e.getValue().equals(pair.getValue()));
	}

	public boolean removePair(Map.Entry<K, V> pair)
	{
		// Removes only when both key and value match; a different value leaves the entry in place
		// and returns false.
		return containsPair(pair) && removeItemByKey(pair.getKey());
	}

	/** The entries, each made by make (so the named forms of KeyValuePair can be enumerated). */
	protected <P> Iterator<P> pairs(BiFunction<K, V, P> make)
	{
		// Builds all pairs up front, so changing the dictionary while enumerating neither throws
		// nor shows in the iteration.
		List<P> snapshot = new ArrayList<P>(map.size());
		for (Map.Entry<K, V> e : map.values())
		{
			snapshot.add(make.apply(e.getKey(), e.getValue()));
		}
		return snapshot.iterator();
	}

	@Override
	public Iterator<KeyValuePair<K, V>> iterator()
	{
		return pairs(KeyValuePair<K, V>::new);
	}
}
