/*
 * Dictionary subclass whose newPair override makes its pairs KeyValueEntry objects, with readable
 * accessors. pairIterator passes through entryIterator, and keyList and valueList return Keys, an
 * ArrayList snapshot of the keys or values at call time. Keys adds an enumerator and a
 * bounds-checked copy into an array.
 */
package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Dictionary in key insertion order; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class OrderedDictionary<K, V> extends com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<K, V> {
    public OrderedDictionary() {
    }

    public OrderedDictionary(int capacity) {
        super(capacity);
    }

    /** A dictionary holding the pairs of source, in its order. */
    public OrderedDictionary(java.util.Map<? extends K, ? extends V> source) {
        super(source);
    }

    @Override
    protected com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry<K, V> newPair(K key, V value) {
        // Overriding newPair means any pair made through it is a KeyValueEntry and so offers
        // copyPair.
        return new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry<>(key, value);
    }

    /** Enumerates the pairs in key order. */
    public java.util.Iterator<KeyValueEntry<K, V>> pairIterator() {
        return entryIterator();
    }

    /** The keys in order; NmN() enumerates them. */
    public Keys<K> keyList() {
        // The copy is taken now. Later changes to the dictionary do not show in the returned list,
        // and changing the list does not change the dictionary.
        return new Keys<>(getKeys());
    }

    /** The values in key order; NmN() enumerates them. */
    public Keys<V> valueList() {
        return new Keys<>(getValues());
    }

    /** A snapshot of keys or values. */
    public static class Keys<T> extends java.util.ArrayList<T> {
        Keys(java.util.Collection<T> items) {
            super(items);
        }

        public ItemEnumerator<T> itemEnumerator() {
            java.util.Iterator<T> it = iterator();
            return new ItemEnumerator<T>() {
                public boolean hasNext() {
                    return it.hasNext();
                }

                public T next() {
                    return it.next();
                }
            };
        }

        /** Copies the items into array from index on. */
        public void copyToTArray(T[] array, int index) {
            // A null array throws ArgumentNullException. A negative index, or too little room,
            // throws ArgumentOutOfRangeException before anything is written; for example, 3 items
            // at index 8 need a length of at least 11.
            if (array == null) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("array");
            if (index < 0 || index + size() > array.length) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("index");
            for (int i = 0; i < size(); i++) array[index + i] = get(i);
        }

        public ItemEnumerator<T> getEnumerator() {
            return itemEnumerator();
        }
    }
}
