/*
 * Narrows Iterable so that iterating yields a g enumerator, and adds an item count.
 */
package com.belvovio.search.internal.c.a.ms.d.a.a;

/** A collection whose iterator() is an enumerator of type g. */
public interface d<T> extends Iterable<T> {
    @Override
    g<T> iterator();

    /** The number of items. */
    int size();
}
