/*
 * Adds keyed lookup and key and value views to a GenericCollection of KeyValuePair. Dictionary in
 * this package has getKeys, getValues and getGenericEnumerator with matching signatures.
 */
package com.belvovio.search.internal.shaded.vendor.bundle.internal.core.platform.runtime.system.collections.generic;

/** Typed dictionary contract: a collection of KeyValuePair with keyed access. */
public interface GenericDictionary<K, V> extends GenericCollection<KeyValuePair<K, V>>
{
	GenericCollection<K> getKeys();

	GenericCollection<V> getValues();

	V get_Item(K key);

	boolean containsKey(K key);

	void addItem(K key, V value);

	GenericEnumerator<KeyValuePair<K, V>> getGenericEnumerator();
}
