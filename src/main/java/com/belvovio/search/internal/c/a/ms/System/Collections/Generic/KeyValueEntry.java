/*
 * Key and value pair over the shared KeyValuePair. copyPair returns a new entry holding the same
 * key and value objects, which are not themselves copied.
 */
package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Key and value pair; NmS() gives a copy. See compat.dotnet.ms.System.Collections.Generic.KeyValuePair. */
public class KeyValueEntry<K, V> extends com.belvovio.search.internal.core.arrays.ms.System.Collections.Generic.KeyValuePair<K, V> {
    public KeyValueEntry() {
    }

    public KeyValueEntry(K key, V value) {
        super(key, value);
    }

    public KeyValueEntry<K, V> copyPair() {
        return new KeyValueEntry<>(getKey(), getValue());
    }
}
