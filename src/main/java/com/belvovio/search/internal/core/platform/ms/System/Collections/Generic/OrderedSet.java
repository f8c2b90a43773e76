/*
 * Adds nothing to the compat ObjectMap but this package's name and a no-argument constructor, so
 * all behaviour, key order included, comes from the base class.
 */
package com.belvovio.search.internal.core.platform.ms.System.Collections.Generic;

/** Dictionary whose keys keep insertion order; getKeys() gives them with copyToTArray and getIterator. See compat.dotnet.ms.System.Collections.Generic.ObjectMap. */
public class OrderedSet<K, V> extends com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ObjectMap<K, V> {
    public OrderedSet() {
    }
}
