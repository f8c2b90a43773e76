package com.belvovio.search.internal.c.a.ms.System.Collections.Generic;

/** Growable list; see compat.dotnet.ms.System.Collections.Generic.ArrayList2. */
public class n<T> extends com.belvovio.search.internal.c.a.ms.d.a.a.n<T> implements i<T> {
    public n() {
    }

    public n(int capacity) {
        super(capacity);
    }

    public n(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        super(items);
    }

    /** Enumerates the items in order. */
    public java.util.Iterator<T> Nnb() {
        return iterator();
    }

    /** Enumerates the items in order. */
    public g<T> JGo() {
        java.util.Iterator<T> it = iterator();
        return new g<T>() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public T next() {
                return it.next();
            }
        };
    }

    /** Adds all items of the collection at the end. */
    public void c(com.belvovio.search.internal.compat.dotnet.ms.System.Collections.Generic.ICollection<T> items) {
        addRange(items);
    }
}
