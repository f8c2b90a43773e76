/*
 * A thin subclass of the compat KeyValuePair that gives this package its own pair type; both
 * constructors defer to the base.
 */
package com.belvovio.search.internal.c.a.ms.d.a.a;

/** Key and value pair of a b dictionary; see compat.dotnet.ms.System.Collections.Generic.KeyValuePair. */
public class KeyValuePair<K, V> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.KeyValuePair<K, V> {
    public KeyValuePair() {
    }

    public KeyValuePair(K key, V value) {
        super(key, value);
    }
}
