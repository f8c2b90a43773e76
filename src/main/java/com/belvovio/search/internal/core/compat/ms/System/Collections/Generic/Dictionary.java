/*
 * Names the compat api dictionary in this package; it starts empty, presized with a capacity, or
 * holding a java.util.Map's pairs, all handled by the base.
 */
package com.belvovio.search.internal.core.compat.ms.System.Collections.Generic;

/** Dictionary in key insertion order; see compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class Dictionary<K, V> extends com.belvovio.search.internal.compat.api.ms.System.Collections.Generic.Dictionary<K, V> {
    public Dictionary() {
    }

    public Dictionary(int capacity) {
        super(capacity);
    }

    /** A dictionary holding the pairs of source, in its order. */
    public Dictionary(java.util.Map<? extends K, ? extends V> source) {
        super(source);
    }
}
