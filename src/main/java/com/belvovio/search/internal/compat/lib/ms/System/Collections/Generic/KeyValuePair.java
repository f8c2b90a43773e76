/*
 * Gives the compat.dotnet KeyValuePair this package's name, so the lib Dictionary can return pairs
 * of its own type from newPair.
 */
package com.belvovio.search.internal.compat.lib.ms.System.Collections.Generic;

/** Key and value pair; see compat.dotnet.ms.System.Collections.Generic.KeyValuePair. */
public class KeyValuePair<K, V> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<K, V> {
    public KeyValuePair() {
    }

    public KeyValuePair(K key, V value) {
        super(key, value);
    }
}
