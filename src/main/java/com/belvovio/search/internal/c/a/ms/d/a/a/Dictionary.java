/*
 * Insertion-ordered map built on ObjectMap whose stored pairs are KeyValuePair objects. Iterating
 * the dictionary walks those pairs in order. Key snapshots are copied into a Keys list, which
 * hands out g enumerators and can be copied into an array.
 */
package com.belvovio.search.internal.c.a.ms.d.a.a;

import java.util.Iterator;

/** Dictionary in key insertion order whose iterator gives k pairs; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class Dictionary<K, V> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap<K, V> implements Iterable<KeyValuePair<K, V>> {
    public Dictionary() {
    }

    public Dictionary(int capacity) {
        super(capacity);
    }

    /** A dictionary holding the pairs of source, in its order. */
    public Dictionary(java.util.Map<? extends K, ? extends V> source) {
        super(source);
    }

    @Override
    protected KeyValuePair<K, V> newPair(K key, V value) {
        return new KeyValuePair<>(key, value);
    }

    @Override
    public Iterator<KeyValuePair<K, V>> iterator() {
        return entryIterator();
    }

    /** A snapshot of the keys in order. */
    public Keys<K> keySnapshot() {
        // ArrayList's copy constructor copies the keys, so later changes to the dictionary never
        // alter the snapshot.
        return new Keys<>(getKeys());
    }

    /** A snapshot of the keys in order. */
    public Keys<K> keyList() {
        // Returns a new snapshot on every call, not a shared one.
        return keySnapshot();
    }

    /** A snapshot of keys whose iterator() is an enumerator of type g. */
    public static class Keys<T> extends java.util.ArrayList<T> {
        Keys(java.util.Collection<T> items) {
            super(items);
        }

        @Override
        public g<T> iterator() {
            // Wraps ArrayList's iterator in g, so a for-each over Keys goes through g.
            return g.of(super.iterator());
        }

        /** Copies the items into array from index on. */
        public void copyToTArray(T[] array, int index) {
            if (array == null) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("array");
            // The whole snapshot must fit. For 3 keys and an array of length 5, index can be 0 to
            // 2; index 3 throws because 3 + 3 > 5.
            if (index < 0 || index + size() > array.length) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("index");
            // Copies in list order. Slots before index and after index + size() are left
            // untouched.
            for (int i = 0; i < size(); i++) array[index + i] = get(i);
        }
    }
}
