/*
 * List subclass of n that also implements IList, with readable wrappers. itemIterator and
 * itemEnumerator both enumerate through iterator(), and appendAll passes a collection to addRange.
 */
package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Growable list; see compat.dotnet.ms.System.Collections.Generic.ArrayList2. */
public class GrowableList<T> extends com.belvovio.search.internal.c.a.ms.d.a.a.n<T> implements IList<T> {
    public GrowableList() {
    }

    public GrowableList(int capacity) {
        super(capacity);
    }

    public GrowableList(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        super(items);
    }

    /** Enumerates the items in order. */
    public java.util.Iterator<T> itemIterator() {
        return iterator();
    }

    /** Enumerates the items in order. */
    public ItemEnumerator<T> itemEnumerator() {
        // The iterator is obtained when itemEnumerator is called, not on first use, and the
        // returned enumerator only forwards to it.
        java.util.Iterator<T> it = iterator();
        return new ItemEnumerator<T>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public T next() {
                return it.next();
            }
        };
    }

    /** Adds all items of the collection at the end. */
    public void appendAll(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        addRange(items);
    }
}
