package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Dictionary whose keys Nnk() gives in ascending order; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class q<K, V> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap<K, V> {
    public q() {
    }

    @Override
    protected com.belvovio.search.internal.c.a.ms.System.Collections.Generic.k<K, V> newPair(K key, V value) {
        return new com.belvovio.search.internal.c.a.ms.System.Collections.Generic.k<>(key, value);
    }

    /** The keys in ascending order; Nno() enumerates them. */
    @SuppressWarnings("unchecked")
    public b.Keys<K> Nnk() {
        java.util.List<K> keys = getKeys();
        keys.sort((x, y) -> ((Comparable<Object>) x).compareTo(y));
        return new b.Keys<K>(keys);
    }
}
