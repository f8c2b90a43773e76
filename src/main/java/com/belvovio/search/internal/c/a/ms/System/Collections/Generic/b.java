package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Dictionary in key insertion order; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class b<K, V> extends com.belvovio.search.internal.core.compat.ms.System.Collections.Generic.Dictionary<K, V> {
    public b() {
    }

    public b(int capacity) {
        super(capacity);
    }

    /** A dictionary holding the pairs of source, in its order. */
    public b(java.util.Map<? extends K, ? extends V> source) {
        super(source);
    }

    @Override
    protected com.belvovio.search.internal.c.a.ms.System.Collections.Generic.k<K, V> newPair(K key, V value) {
        return new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.k<>(key, value);
    }

    /** Enumerates the pairs in key order. */
    public java.util.Iterator<k<K, V>> NmG() {
        return entryIterator();
    }

    /** The keys in order; NmN() enumerates them. */
    public Keys<K> NmE() {
        return new Keys<>(getKeys());
    }

    /** The values in key order; NmN() enumerates them. */
    public Keys<V> NmF() {
        return new Keys<>(getValues());
    }

    /** A snapshot of keys or values. */
    public static class Keys<T> extends java.util.ArrayList<T> {
        Keys(java.util.Collection<T> items) {
            super(items);
        }

        public g<T> NmN() {
            java.util.Iterator<T> it = iterator();
            return new g<T>() {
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
            if (array == null) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("array");
            if (index < 0 || index + size() > array.length) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentOutOfRangeException("index");
            for (int i = 0; i < size(); i++) array[index + i] = get(i);
        }

        public g<T> Nno() {
            return NmN();
        }
    }
}
