/*
 * Declares the keyed dictionary contract, which a_2 implements on a LinkedHashMap. It enumerates
 * raw h pairs through d<h>, so the pair type carries no key or value types. tryGetValue hands back
 * its value through the first slot of a caller's array rather than as a return value.
 */
package com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic;

/** Dictionary: values looked up by unique keys; enumerates its key/value pairs (as raw pairs, so callers may view them with any type arguments). */
@SuppressWarnings("rawtypes")
public interface c<K, V> extends d<h>
{
	int size();

	/** Adds a new key; the key must not be there yet. */
	void addItem(K key, V value);

	/** The value of key; throws when the key is not there. */
	V get_Item(K key);

	/** Sets the value of key, adding it when it is not there. */
	void set_Item(K key, V value);

	boolean containsKey(K key);

	/** Removes key; false when it was not there. */
	boolean removeItemByKey(K key);

	/** Puts key's value into value[0] and returns true, or returns false when the key is not there. */
	boolean tryGetValue(K key, V[] value);

	java.util.Collection<K> getKeys();

	java.util.Collection<V> getValues();

	void clear();
}
