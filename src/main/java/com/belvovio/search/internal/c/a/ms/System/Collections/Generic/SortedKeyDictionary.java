/*
 * Builds on the shared ObjectMap so that each stored pair is a KeyValueEntry, and returns the keys
 * sorted by their natural order inside an OrderedDictionary.Keys list.
 */
package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Dictionary whose keys Nnk() gives in ascending order; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class SortedKeyDictionary<K, V> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap<K, V> {
    public SortedKeyDictionary() {
    }

    @Override
    protected com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry<K, V> newPair(K key, V value) {
        return new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry<>(key, value);
    }

    /** The keys in ascending order; Nno() enumerates them. */
    @SuppressWarnings("unchecked")
    public OrderedDictionary.Keys<K> sortedKeys() {
        java.util.List<K> keys = getKeys();
        // Each key is cast to Comparable, so the keys must be mutually comparable or the sort
        // throws ClassCastException. The sorting is redone on every call.
        keys.sort((x, y) -> ((Comparable<Object>) x).compareTo(y));
        return new OrderedDictionary.Keys<K>(keys);
    }
}
