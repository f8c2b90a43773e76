/*
 * Presents an IList as a java.util.List. Reads go to that list on each call, so later changes to
 * the list show through. Writes by index throw NotSupportedException, and the other AbstractList
 * writes throw its UnsupportedOperationException.
 */
package com.belvovio.search.internal.compat.dotnet.ms.System.Collections.ObjectModel;

import com.belvovio.search.internal.compat.dotnet.ms.System.NotSupportedException;
import com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.IList;

import java.util.AbstractList;

/** Read-only view of a list: reads go to the list, writes throw NotSupportedException. */
public class ReadOnlyCollection<T> extends AbstractList<T> {
    private final IList<T> list;

    public ReadOnlyCollection(IList<T> list) {
        if (list == null) throw new com.belvovio.search.internal.compat.dotnet.ms.System.ArgumentNullException("list");
        // Holds the list itself rather than a copy.
        this.list = list;
    }

    @Override
    public T get(int index) {
        // Index checks are left to the list's get_Item.
        return list.get_Item(index);
    }

    public T get_Item(int index) {
        return list.get_Item(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T set(int index, T value) {
        throw new NotSupportedException("Collection is read-only.");
    }
}
