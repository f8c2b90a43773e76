/*
 * Offers a list that is read-only to callers outside the package, backed by a PropertyArrayList.
 * Public members only read (count, item by index, contains, indexOf, iteration), while
 * package-private add2, removeAt2 and setContents change it from inside the package. setContents
 * syncs the list with a new collection without rebuilding it.
 */
package com.belvovio.search.internal.c.g.md.core;

import com.belvovio.search.internal.c.g.md.internal.c.a.ms.c.TypeHelper;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.Disposable;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyArrayList;
import com.belvovio.search.internal.c.g.md.internal.c.a.ms.e.a.a.PropertyCollection;
import java.util.Iterator;

public class ReadOnlyList<T> implements IReadOnlyList<T> {
    /**
     * The only storage; every member goes through getItems(), so replacing the list is done
     * through setItems.
     */
    private PropertyArrayList<T> items;

    /**
     * Empty constructor
     * */
    ReadOnlyList() {
        setItems(new PropertyArrayList<T>());
    }

    /**
     * Constructor from some collection
     * */
    ReadOnlyList(Iterable<T> collection) {
        this();
        // Each element is cast to T without checks, so a wrong element type shows up only when the
        // item is later read as T.
        for (Object s : collection) {
            getItems().add((T) s);
        }
    }

    @Override
    public final int getCount() {
        return getItems().size();
    }

    private PropertyArrayList<T> getItems() {
        return items;
    }

    private void setItems(PropertyArrayList<T> items) {
        this.items = items;
    }

    @Override
    public final T get_Item(int index) {
        return getItems().get_Item(index);
    }

    @Override
    public final boolean contains(T item) {
        return getItems().containsItem(item);
    }

    @Override
    public final int indexOf(T item) {
        return getItems().indexOf(item);
    }

    @Override
    public final Iterator<T> iterator() {
        // Iterates the live backing list, so changes made through add2, removeAt2 or setContents
        // during iteration reach the iterator.
        return getItems().genericIterator();
    }


    final void add2(T item) {
        getItems().addItem(item);
    }

    final void removeAt2(int index) {
        getItems().removeAt(index);
    }

    final void setContents(PropertyCollection<T> items) {
        // A null collection leaves the list unchanged instead of clearing it.
        if (items != null) {
            // Walks backward so that removeAt shifts only items already checked. For example,
            // [a,b,c] synced with {c,d} removes b, then a, leaving [c].
            for (int i = getItems().size() - 1; i >= 0; i--) {
                if (!items.containsItem(getItems().get_Item(i))) {
                    getItems().removeAt(i);
                }
            }

            Iterator iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    T item = (T) iterator.next();
                    // Adds only missing items, so duplicates in the input appear once, kept items
                    // stay in their old order, and new ones go at the end in input order: the
                    // example becomes [c,d].
                    if (!getItems().containsItem(item)) {
                        getItems().addItem(item);
                    }
                }
            } finally {
                // The iterator is disposed in the finally block when it is Disposable, even if
                // adding an item throws.
                if (TypeHelper.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }
}
