/*
 * Extends a counted collection with add, membership test, remove and clear operations on single
 * items.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

/** A counted collection that can be added to and searched. */
public interface ICollection<T> extends ICountedCollection<T> {
    void addItem(T value);

    boolean containsItem(T value);

    boolean removeItem(T value);

    void clear();
}
