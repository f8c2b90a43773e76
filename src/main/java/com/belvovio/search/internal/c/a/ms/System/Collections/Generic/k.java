package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Key and value pair; NmS() gives a copy. See compat.dotnet.ms.System.Collections.Generic.KeyValuePair. */
public class k<K, V> extends com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.KeyValuePair<K, V> {
    public k() {
    }

    public k(K key, V value) {
        super(key, value);
    }

    public k<K, V> NmS() {
        return new k<>(getKey(), getValue());
    }
}
