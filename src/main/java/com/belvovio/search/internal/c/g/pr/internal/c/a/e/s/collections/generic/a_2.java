/*
 * Implements the c dictionary on a LinkedHashMap, so keys keep the order in which they were first
 * inserted. Every key operation first rejects a null key; addItem refuses duplicates, and get_Item
 * throws ah for a missing key, while values may be null. Keys, values and enumerators are built
 * from copies, so later changes to the dictionary do not reach results already handed out.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;


import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.P;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.Q;
import com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.exceptions.ah;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dictionary: a hash map of unique, non-null keys that keeps its keys in the order they were
 * added. Adding a key that is there, or reading one that is not, throws.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class a_2<K, V> implements c<K, V>
{
	private final LinkedHashMap<K, V> map;

	public a_2()
	{
		map = new LinkedHashMap<K, V>();
	}

	private static void checkKey(Object key)
	{
		if (key == null)
		{
			throw new Q("key");
		}
	}

	public int size()
	{
		return map.size();
	}

	public void addItem(K key, V value)
	{
		checkKey(key);
		if (map.containsKey(key))
		{
			throw new P("An item with the same key has already been added.");
		}
		map.put(key, value);
	}

	public V get_Item(K key)
	{
		checkKey(key);
		V value = map.get(key);
		// A null result alone is ambiguous because values may be null. containsKey tells a stored
		// null, which is returned, apart from a missing key, which throws.
		if (value == null && !map.containsKey(key))
		{
			throw new ah("The given key was not present in the dictionary.");
		}
		return value;
	}

	public void set_Item(K key, V value)
	{
		checkKey(key);
		// Unlike addItem this overwrites. A replaced key keeps its original place in the order,
		// since LinkedHashMap does not reorder on put.
		map.put(key, value);
	}

	public boolean containsKey(K key)
	{
		checkKey(key);
		return map.containsKey(key);
	}

	public boolean removeItemByKey(K key)
	{
		checkKey(key);
		if (!map.containsKey(key))
		{
			return false;
		}
		map.remove(key);
		return true;
	}

	public boolean tryGetValue(K key, V[] value)
	{
		checkKey(key);
		if (map.containsKey(key))
		{
			// value needs at least one slot. That slot is always written, with null on a miss, so
			// a stale value from an earlier call never remains.
			value[0] = map.get(key);
			return true;
		}
		value[0] = null;
		return false;
	}

	public Collection<K> getKeys()
	{
		// Copied into a new ArrayList, so callers may change the result without touching the map.
		return new ArrayList<K>(map.keySet());
	}

	public Collection<V> getValues()
	{
		return new ArrayList<V>(map.values());
	}

	/** The keys, in the order they were added. */
	public Collection<K> rNs()
	{
		return getKeys();
	}

	/** The values, in the order their keys were added. */
	public Collection<V> rNt()
	{
		return getValues();
	}

	public void clear()
	{
		map.clear();
	}

	public Iterator<h> iterator()
	{
		return nrb();
	}

	public e<h> nrb()
	{
		// Pairs are copied into immutable h objects, so setValue on an enumerated pair throws
		// rather than writing through to the map.
		final ArrayList<h> pairs = new ArrayList<h>(map.size());
		for (Map.Entry<K, V> entry : map.entrySet())
		{
			pairs.add(new h<K, V>(entry.getKey(), entry.getValue()));
		}
		return new i.ListEnumerator<h>(pairs);
	}

	public com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.h nrc()
	{
		return nrb();
	}
}
