/*
 * Adds reading, writing, searching, inserting and removing by index to ICollection.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic;

/** A collection read and written by index. */
public interface IList<T> extends ICollection<T> {
    T get_Item(int index);

    void set_Item(int index, T value);

    int indexOfItem(T value);

    void insertItem(int index, T value);

    void removeAt(int index);
}
