/*
 * Gives this package a key/value pair type whose constructors pass straight to KeyValueEntry, with
 * or without an initial key and value.
 */
package com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic;

/** Key and value pair; see compat.dotnet.ms.System.Collections.Generic.KeyValuePair. */
public class KeyValuePair<K, V> extends com.belvovio.search.internal.c.a.ms.System.Collections.Generic.KeyValueEntry<K, V> {
    public KeyValuePair() {
    }

    public KeyValuePair(K key, V value) {
        super(key, value);
    }
}
