/*
 * Adds nothing to the runtime Dictionary but this name and a no-argument constructor.
 */
package com.belvovio.search.internal.bundle.lib.pr.internal.bundle.core.base.system.collections.generic;

/** The runtime's dictionary under this name. */
public class Dictionary<K, V> extends com.belvovio.search.internal.c.g.pr.internal.c.a.e.s.collections.generic.Dictionary<K, V> {
    public Dictionary() {
    }
}
