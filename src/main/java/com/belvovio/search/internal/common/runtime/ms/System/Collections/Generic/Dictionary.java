/*
 * Names OrderedDictionary here, forwarding its constructors. It overrides only the pair factory,
 * so the entries it hands out are this package's KeyValuePair type.
 */
package com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic;

/** Dictionary in key insertion order; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class Dictionary<K, V> extends com.belvovio.search.internal.c.a.ms.System.Collections.Generic.OrderedDictionary<K, V> {
    public Dictionary() {
    }

    public Dictionary(int capacity) {
        super(capacity);
    }

    /** A dictionary holding the pairs of source, in its order. */
    public Dictionary(java.util.Map<? extends K, ? extends V> source) {
        // Copies the entries in the iteration order of source.
        super(source);
    }

    /**
     * Called by OrderedDictionary whenever it needs a pair object, so that every pair it exposes
     * is of this package's type.
     */
    @Override
    protected com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<K, V> newPair(K key, V value) {
        return new com.belvovio.search.internal.common.runtime.ms.System.Collections.Generic.KeyValuePair<>(key, value);
    }
}
