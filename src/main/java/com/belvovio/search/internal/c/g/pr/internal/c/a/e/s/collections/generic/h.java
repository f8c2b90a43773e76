/*
 * Holds one immutable key and value as a Map.Entry. equals and hashCode follow the Map.Entry
 * contract, hashing key XOR value, so an h equals any entry with equal key and value, including
 * entries from java.util maps. Either part may be null.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

import java.util.Map;
import java.util.Objects;

/** Key/value pair: an entry of a dictionary. */
public class h<K, V> implements Map.Entry<K, V>
{
	private final K key;
	private final V value;

	public h(K key, V value)
	{
		this.key = key;
		this.value = value;
	}

	public K getKey()
	{
		return key;
	}

	public V getValue()
	{
		return value;
	}

	public V setValue(V value)
	{
		// Always throws, because the pair is a copy and cannot write back to any dictionary.
		throw new UnsupportedOperationException("A key/value pair cannot be changed.");
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof Map.Entry))
		{
			return false;
		}
		Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
		return Objects.equals(key, other.getKey()) && Objects.equals(value, other.getValue());
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(key) ^ Objects.hashCode(value);
	}

	@Override
	public String toString()
	{
		return "[" + key + ", " + value + "]";
	}
}
